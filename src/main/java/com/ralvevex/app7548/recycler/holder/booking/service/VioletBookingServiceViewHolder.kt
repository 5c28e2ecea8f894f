/*
 * Binds a booking service into separate duration and price views, on top of whatever the base
 * fillData sets. bind ignores isSelected, so this holder never shows selection.
 */
package com.ralvevex.app7548.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService

class VioletBookingServiceViewHolder(root: View, menuController: MenuController) : BaseBookingServiceViewHolder(root, menuController) {

    private val durationView: TextView
    private val priceView: TextView

    init {
        // Both views are looked up once at construction and reused on every bind.
        durationView = root.findViewById(R.id.booking_service_duration)
        priceView = root.findViewById(R.id.booking_service_price)
    }

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        fillData(bookingService)
    }

    override fun fillData(bookingService: BookingService) {
        super.fillData(bookingService)
        durationView.text = getFormattedDuration(bookingService.duration)
        // The price view is always visible here; with no prices it shows whatever the base
        // formatter returns for an empty list.
        priceView.text = getFormattedPrice(bookingService.prices)
    }
}
