/*
 * Binds one section button shown as a styled Button that opens its url when tapped.
 */
package com.ralvevex.app7548.recycler.holder.page

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.addon.ButtonsItem
import com.ralvevex.app7548.util.openUrl

class ItemButtonLinkViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val button = itemView.findViewById<Button>(R.id.section_link_btn)

    /**
     * Styling runs on each bind, and the click listener is replaced on each bind, so a tap opens
     * the url of the item bound last; the same Button is returned to the caller.
     */
    fun bind(buttonsItem: ButtonsItem): Button {
        button.apply {
            menuController.mainTemplate.initButton(this, menuController)
            text = buttonsItem.name

            setOnClickListener { context.openUrl(buttonsItem.url) }
        }

        return button
    }
}
