/*
 * A selectable booking-time list with its own row layout that also hides the connecting dividers
 * at both ends of the list. Binding runs the base bind first, which handles the item, the
 * selection flag and the click, and then adjusts the two divider views.
 */
package com.ralvevex.app7548.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.recycler.holder.booking.time.BaseSelectableBookingTimeViewHolder
import com.ralvevex.app7548.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter(
        menuController: MenuController,
        onBookingTimeClickListener: (CalendarItem, Int) -> Unit
): BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSelectableBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_booking_time_violet, parent, false)
        return VioletBookingTimeViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseSelectableBookingTimeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Other holder types get only the base binding.
        if (holder is VioletBookingTimeViewHolder) {
            // With 3 items, row 0 hides its first divider, row 2 hides its second divider, and row
            // 1 shows both. With a single item, both are hidden. INVISIBLE keeps the space the
            // divider takes up.
            holder.firstDivider.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            holder.secondDivider.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
    }
}
