/*
 * Binds a booking service into a card that shows one combined price-and-duration line and marks
 * selection with a stroke view. bind calls fillData first and then initCardView. fillData runs the
 * base fillData before it writes its own text view. The price part is left out when the base price
 * formatter returns an empty string.
 */
package com.ralvevex.app7548.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.model.shop.productdetails.price.Price
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

class SubstanceBookingServiceViewHolder(root: View, menuController: MenuController) : BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView by view<TextView>(R.id.booking_service_time_price)
    private val stroke by view<View>(R.id.card_stroke)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        fillData(bookingService)
        initCardView(isSelected)
    }

    override fun fillData(bookingService: BookingService) {
        super.fillData(bookingService)
        // Without a price only the duration is shown
        val priceString = if (getFormattedPrice(bookingService.prices).isNotEmpty())
            getPriceDurationString(bookingService.prices, bookingService.duration)
        else
            getFormattedDuration(bookingService.duration)
        timePriceView.text = priceString
    }

    /**
     * Joins the two parts with a comma and a space, so the price always comes before the duration.
     */
    private fun getPriceDurationString(prices: List<Price>, duration: Int) =
            "${getFormattedPrice(prices)}, ${getFormattedDuration(duration)}"

    private fun initCardView(isSelected: Boolean) {
        // The stroke's visibility is set again on every bind, so a recycled holder never keeps the
        // previous item's selection.
        stroke.setVisible(isSelected)
    }
}
