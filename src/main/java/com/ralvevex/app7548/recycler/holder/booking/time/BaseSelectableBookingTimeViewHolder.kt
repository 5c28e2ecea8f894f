/*
 * Shared base for selectable booking time rows. It looks up the time text view once, and each
 * subclass fills it in its own bind.
 */
package com.ralvevex.app7548.recycler.holder.booking.time

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.util.extension.android.view

abstract class BaseSelectableBookingTimeViewHolder(protected val root: View) : RecyclerView.ViewHolder(root) {

    protected val timeView by view<TextView>(R.id.time)

    /**
     * Each implementation formats the item's times and shows isSelected in its own way.
     */
    abstract fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean)
}
