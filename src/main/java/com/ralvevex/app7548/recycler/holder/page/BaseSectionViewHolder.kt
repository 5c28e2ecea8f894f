/*
 * Fills one page section row with its title, description, sharing checkbox, section-specific
 * photos and a nested list of link buttons. The constructor builds the nested list and wires the
 * share checkbox once per holder, while bind is called for each section shown. Subclasses only
 * decide how the photos look through initSectionPhotos, which bind calls before filling the
 * buttons. The share click posts an event on the default EventBus carrying the checked state and
 * the bound section's id.
 */
package com.ralvevex.app7548.recycler.holder.page

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.addon.TabSectionsItem
import com.ralvevex.app7548.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app7548.recycler.adapter.page.SectionButtonsRecyclerAdapter
import com.ralvevex.app7548.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app7548.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

abstract class BaseSectionViewHolder(itemView: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val sectionNameTv = itemView.findViewById<TextView>(R.id.section_name_tv)
    protected val sectionDescriptionTv = itemView.findViewById<TextView>(R.id.section_description_tv)
    protected val buttonsRecyclerView = itemView.findViewById<RecyclerView>(R.id.buttons_recycler_view)
    protected val shareButtonView: CheckedTextView = itemView.findViewById(R.id.section_send_by_email_tv)

    /**
     * Set only in bind; the share click listener reads its id, so bind must run before the
     * checkbox can be clicked.
     */
    protected lateinit var sectionItem: TabSectionsItem
    protected var sectionButtonsRecyclerAdapter: SectionButtonsRecyclerAdapter

    init {
        // One adapter per holder, kept across binds, so each rebind feeds the same adapter new
        // buttons.
        sectionButtonsRecyclerAdapter = SectionButtonsRecyclerAdapter(menuController)

        buttonsRecyclerView.apply {
            adapter = sectionButtonsRecyclerAdapter
            layoutManager = LinearLayoutManager(itemView.context)
            // The dimension in pixels is cut to an int, so 12.7 becomes 12.
            addItemDecoration(SpaceAfterItemsDecoration(resources.getDimension(R.dimen.bottom_page_recycler_item_button_padding).toInt()))
        }

        menuController.mainTemplate.initAddonSendByEmailCheckBox(shareButtonView, menuController)
        shareButtonView.setOnClickListener {
            // The new state is worked out before posting, so the event carries the state the box
            // is about to take, and the box is updated after the post.
            val newValue = !shareButtonView.isChecked
            EventBus.getDefault().post(AddSectionToShareListEvent(newValue, sectionItem.id))
            shareButtonView.isChecked = newValue
        }
    }

    fun bind(item: TabSectionsItem, isShowSharing: Boolean) {
        itemView.apply {
            sectionItem = item

            sectionNameTv.text = item.title
            sectionDescriptionTv.text = item.description
            // Only the share box's visibility follows isShowSharing; its checked state is left as
            // it was.
            shareButtonView.setVisible(isShowSharing)

            initSectionPhotos(item)
            initSectionButtonsRecycler(item)
        }
    }

    abstract fun initSectionPhotos(sectionItem: TabSectionsItem)

    private fun initSectionButtonsRecycler(sectionsItem: TabSectionsItem) {
        sectionButtonsRecyclerAdapter.apply {
            isShowLinkAsButton = sectionsItem.displayButtonsAsLink
            addAll(sectionsItem.buttons)
        }
    }
}
