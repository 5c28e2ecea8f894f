/*
 * Adapter for booking calendar cells that tracks one selected position and forwards clicks on free
 * items to a listener. A click does not select anything by itself; selection changes only through
 * selectItem or unSelectAll, which redraw the affected rows so bind can mark the chosen cell.
 */
package com.ralvevex.app7548.recycler.adapter.booking.calendar

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.recycler.holder.booking.calendar.BlueberryBookingCalendarViewHolder

class BlueberryBookingCalendarAdapter(private val onBookingCalendarItemClickListener:
                                      OnBookingCalendarItemClickListener)
    : RecyclerView.Adapter<BlueberryBookingCalendarViewHolder>() {

    /**
     * Index of the highlighted cell, or -1 when none; bind compares it with each position.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    private val items = ArrayList<CalendarItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingCalendarViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_calendar_blueberry, parent, false)
        return BlueberryBookingCalendarViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BlueberryBookingCalendarViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)

        // A new listener is set on every bind; clicks on items that are not free are ignored.
        holder.itemView.setOnClickListener {
            if (items[position].isFree) {
                onBookingCalendarItemClickListener.onBookingCalendarItemClick(items[position], position)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setCalendarItems(calendarDays: List<CalendarItem>) {
        items.clear()
        items += calendarDays
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing, unlike setCalendarItems, and still refreshes the whole list.
     */
    fun addCalendarItems(items: List<CalendarItem>) {
        this.items += items
        notifyDataSetChanged()
    }

    /**
     * Redraws both the new and the previous cell so the highlight moves, e.g. selecting 7 after 3
     * rebinds rows 3 and 7.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)

        lastSelectedPosition = position
    }

    fun unSelectAll() {
        // After the reset below, no position equals -1, so the rebound cell shows as unselected.
        notifyItemChanged(lastSelectedPosition)

        lastSelectedPosition = NO_SELECTED_POSITION
    }

    interface OnBookingCalendarItemClickListener {
        fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int)
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
}
