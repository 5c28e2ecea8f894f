/*
 * Keeps a list of calendar items and one selected position for a booking-time list, while
 * subclasses supply the row holders. setItems replaces the list and redraws every row. Each bind
 * passes the item and whether it is the selected row, and a click only reports the item and
 * position to the listener. The highlight moves only through selectItem or unSelectAll.
 */
package com.ralvevex.app7548.recycler.adapter.booking.time

import android.support.v7.widget.RecyclerView
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.recycler.holder.booking.time.BaseSelectableBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(
        protected val menuController: MenuController,
        protected val onBookingTimeClickListener: (CalendarItem, Int) -> Unit
): RecyclerView.Adapter<BaseSelectableBookingTimeViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    /**
     * -1 matches no row position, so while it is set no row is bound as selected.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION
    private val items = ArrayList<CalendarItem>()

    override fun onBindViewHolder(holder: BaseSelectableBookingTimeViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        // The lambda keeps the position from bind time, so it stays correct only while the list is
        // not changed without a full redraw.
        holder.itemView.setOnClickListener { onBookingTimeClickListener(items[position], position) }
    }

    override fun getItemCount() = items.size

    fun setItems(items: List<CalendarItem>) {
        with(this.items) {
            clear()
            addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * Redraws the new row and the previously selected one before storing the new index, so the old
     * highlight is cleared. For example, choosing 3 after 1 rebinds rows 3 and 1.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = -1
    }
}
