/*
 * Lists button items in one of two row styles, chosen by the isShowLinkAsButton flag.
 * getItemViewType turns the flag into a view type, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder casts to that holder and binds the item at the position. The flag applies
 * to every row, so all rows share one style at a time.
 */
package com.ralvevex.app7548.recycler.adapter.page

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.addon.ButtonsItem
import com.ralvevex.app7548.recycler.holder.page.ItemButtonLinkViewHolder
import com.ralvevex.app7548.recycler.holder.page.ItemTextLinkViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class SectionButtonsRecyclerAdapter(
        private val menuController: MenuController)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val BUTTON_LINK_VIEW_TYPE = 0
        private val TEXT_LINK_VIEW_TYPE = 1
    }

    /**
     * True makes every row a text-link row and false a button-link row. Changing it calls no
     * notify, so rows already shown keep their old style until the adapter is refreshed, for
     * example by the next addAll.
     */
    internal var isShowLinkAsButton = false
    private val buttonsList = mutableListOf<ButtonsItem>()

    fun addAll(buttons: List<ButtonsItem>) {
        buttonsList.clear()
        buttonsList.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            BUTTON_LINK_VIEW_TYPE -> return ItemButtonLinkViewHolder(parent.inflate(R.layout.item_section_button_link), menuController)
            TEXT_LINK_VIEW_TYPE -> return ItemTextLinkViewHolder(parent.inflate(menuController.mainTemplate.getItemTextLinkLayoutId()), menuController)
        }
        // This is reached only for a view type other than the two constants, and getItemViewType
        // never returns such a type.
        throw IllegalArgumentException()
    }

    override fun getItemCount(): Int {
        return buttonsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            BUTTON_LINK_VIEW_TYPE -> (holder as ItemButtonLinkViewHolder).bind(buttonsList[position])
            TEXT_LINK_VIEW_TYPE -> (holder as ItemTextLinkViewHolder).bind(buttonsList[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (isShowLinkAsButton) {
            return TEXT_LINK_VIEW_TYPE
        }
        return BUTTON_LINK_VIEW_TYPE
    }


}
