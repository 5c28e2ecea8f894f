/*
 * Supplies the row holder for the booking service list; selection, binding and item clicks come
 * from the base adapter, so only row creation differs.
 */
package com.ralvevex.app7548.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.recycler.holder.booking.service.BaseBookingServiceViewHolder
import com.ralvevex.app7548.recycler.holder.booking.service.SubstanceBookingServiceViewHolder

class SubstanceBookingServiceAdapter(
        menuController: MenuController,
        onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : BaseBookingServiceAdapter(menuController, onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingServiceViewHolder {
        // viewType is ignored, so this single layout serves every row of the list.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_service_substance, parent, false)
        return SubstanceBookingServiceViewHolder(view, menuController)
    }
}
