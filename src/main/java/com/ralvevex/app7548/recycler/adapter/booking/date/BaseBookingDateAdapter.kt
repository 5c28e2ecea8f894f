/*
 * Base for the booking date lists. It holds the dates, tracks one selected position and binds each
 * row with its date and whether that row is selected. Subclasses supply the view holder and may
 * add click handling, but they must call this bind. The selection moves only through selectItem.
 */
package com.ralvevex.app7548.recycler.adapter.booking.date

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView

import com.ralvevex.app7548.recycler.holder.booking.date.BaseBookingDateViewHolder

import org.joda.time.LocalDateTime

abstract class BaseBookingDateAdapter : RecyclerView.Adapter<BaseBookingDateViewHolder>() {

    private var lastSelectedPosition = 0

    protected val dates = mutableListOf<LocalDateTime>()

    @CallSuper
    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        holder.bind(dates[position], lastSelectedPosition == position)
    }

    override fun getItemCount() = dates.size

    fun setDates(dates: List<LocalDateTime>) {
        this.dates.clear()
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing, so the selected position stays where it was and still points to
     * the same date.
     */
    fun addDates(dates: List<LocalDateTime>) {
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    // Matches by day of year only
    fun getItemPositionByValue(date: LocalDateTime): Int {
        // Returns the first match, so 10 January of two different years gives the earlier index;
        // returns NO_POSITION if nothing matches.
        for (i in dates.indices) {
            if (dates[i].dayOfYear == date.dayOfYear) {
                return i
            }
        }
        return RecyclerView.NO_POSITION
    }

    fun getDateByPosition(position: Int) = dates[position]

    fun selectItem(position: Int) {
        // Both the new and the old rows are redrawn before the new position is recorded, and
        // selecting the current row just redraws it twice.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        const val FIRST_SELECTED_POSITION = 0
    }
}
