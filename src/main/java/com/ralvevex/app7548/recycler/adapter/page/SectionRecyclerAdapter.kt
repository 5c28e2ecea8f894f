/*
 * Shows tab sections. When there is at most one section it uses the single-section holder supplied
 * by the main template, and otherwise the multi-section layout. updateItems either replaces or
 * appends sections and then refreshes all rows. Binding passes each section along with the sharing
 * flag fixed at construction.
 */
package com.ralvevex.app7548.recycler.adapter.page

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.addon.TabSectionsItem
import com.ralvevex.app7548.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app7548.recycler.holder.page.ItemMultiSectionViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class SectionRecyclerAdapter(
        private val menuController: MenuController,
        private val isShowSharing: Boolean)
    : RecyclerView.Adapter<BaseSectionViewHolder>() {

    private val sectionList = mutableListOf<TabSectionsItem>()

    companion object {

        private val MULTI_SECTION_VIEW_TYPE = 1
        private val SINGLE_SECTION_VIEW_TYPE = 0
    }

    /**
     * With pagination false the list is replaced; with true the new sections are appended.
     * Sections that were already delivered and are sent again therefore appear twice.
     */
    fun updateItems(sections: List<TabSectionsItem>, pagination: Boolean) {
        if (!pagination) {
            sectionList.clear()
        }
        sectionList.addAll(sections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionViewHolder {
        when (viewType) {
            SINGLE_SECTION_VIEW_TYPE -> return menuController.mainTemplate.getItemSinglePageViewHolder(menuController, parent)
            MULTI_SECTION_VIEW_TYPE -> return ItemMultiSectionViewHolder(parent.inflate(menuController.mainTemplate.getItemMultiSelectionLayoutId()), menuController)
        }
        throw IllegalArgumentException("No item view type found")
    }

    override fun getItemCount(): Int {
        return sectionList.size
    }

    override fun onBindViewHolder(holder: BaseSectionViewHolder, position: Int) {
        holder.bind(sectionList[position], isShowSharing)
    }

    /**
     * The type depends on the total count, not on the position. With one section the row is
     * single; if a page append raises the count from 1 to 3, every row, including the first,
     * becomes multi on the full refresh.
     */
    override fun getItemViewType(position: Int): Int {
        if (itemCount <= 1) {
            return SINGLE_SECTION_VIEW_TYPE
        }
        return MULTI_SECTION_VIEW_TYPE
    }


}
