/*
 * Drives a row of profile category tabs. addCategory appends a tab and sets its counter from
 * appProfile according to its type, and decreaseCounter lowers one tab's counter and redraws only
 * that tab. lastChosenPosition marks the selected tab. Each bound row gets a click closure that
 * moves the selection and calls onCategoryChangedListener only when the chosen tab actually
 * changes.
 */
package com.ralvevex.app7548.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.account.AppProfile
import com.ralvevex.app7548.model.account.CategoryInformationModel
import com.ralvevex.app7548.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class ProfileTabAdapter(
        private val menuController: MenuController,
        private val appProfile: AppProfile,
        private val onCategoryChangedListener: (position: Int) -> Unit
) : RecyclerView.Adapter<ProfileTabViewHolder>() {

    companion object {
        /**
         * Selection starts at 0, so the first tab added is drawn as chosen before any click.
         */
        private const val NO_PICKED = 0
    }

    private val modelList = mutableListOf<CategoryInformationModel>()

    var lastChosenPosition = NO_PICKED
        set(value) {
            // A value of -1, such as positionOf's result for a missing category, is ignored. For
            // example, with 2 chosen, assigning -1 keeps 2.
            if (value != -1) {
                field = value
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileTabViewHolder =
        ProfileTabViewHolder(parent.inflate(menuController.mainTemplate.getTabLayoutId()), menuController)

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        // The click closure captures the position this row has at bind time.
        holder.bind(modelList[position], lastChosenPosition == position, onCategoryClickRegister(position))
    }

    override fun getItemCount() = modelList.size

    fun addCategory(tabCategory: Int) {
        fun setCounterForCategory() {
            // This first() lookup needs the entry appended just before the call. The lookup
            // matches the earliest tab with this type.
            modelList.first { it.categoryType == tabCategory }
                    .apply {
                        // Category types: 0 feed, 1 purchases, 2 bookings, 3 wishes
                        val amountOfFeeds = when(tabCategory) {
                            // Types outside 0 to 3 throw IllegalArgumentException.
                            0 -> appProfile.amountOfFeeds
                            1 -> appProfile.amountOfPurchases
                            2 -> appProfile.amountOfBookings
                            3 -> appProfile.amountOfWishes
                            else -> throw IllegalArgumentException("$tabCategory is not supported")
                        }
                        counter = amountOfFeeds
                    }
        }

        // The model must be appended before the counter is set, or the lookup would find nothing.
        modelList.add(CategoryInformationModel(tabCategory))
        setCounterForCategory()
        notifyDataSetChanged()
    }

    /** The position of the category's tab, or -1 when it is not shown. */
    fun positionOf(categoryType: Int) = modelList.indexOfFirst { it.categoryType == categoryType }

    fun decreaseCounter(categoryType: Int) {
        // An absent category is a no-op with no redraw. Otherwise, a counter of 3 becomes 2 and
        // only that tab rebinds.
        modelList.indexOfFirst { it.categoryType == categoryType }
                .takeIf { it != -1 }
                ?.let { categoryPosition ->
                    modelList[categoryPosition].apply {
                        counter--
                    }
                    notifyItemChanged(categoryPosition)
                }
    }

    private fun onCategoryClickRegister(position: Int): () -> Unit {
        return {
            // A click on the already-chosen tab does nothing, and the listener is not called.
            if (lastChosenPosition != position) {
                // The selection is updated before the listener runs, so the listener already sees
                // the new lastChosenPosition.
                updateLastChosenPosition(position)
                onCategoryChangedListener(position)
            }
        }
    }

    private fun updateLastChosenPosition(position: Int) {
        // Both the new and the old rows are marked changed before the assignment, while the old
        // index is still known. For example, moving from 0 to 2 rebinds rows 2 and 0, and they are
        // redrawn on the next layout with the new value.
        notifyItemChanged(position)
        notifyItemChanged(lastChosenPosition)
        lastChosenPosition = position
    }
}
