/*
 * A selectable booking-time list that only picks its row layout and holder. List storage, the
 * selection highlight and click forwarding all come from BaseSelectableBookingTimeAdapter.
 */
package com.ralvevex.app7548.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.recycler.holder.booking.time.BaseSelectableBookingTimeViewHolder
import com.ralvevex.app7548.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter(
        menuController: MenuController,
        onBookingTimeClickListener: (CalendarItem, Int) -> Unit
): BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    /**
     * viewType is ignored, so every row gets the same layout and holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSelectableBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_time_substance, parent, false)
        return SubstanceBookingTimeViewHolder(view)
    }
}
