/*
 * Fills a compact confirmation row: the plain title, a dot-style date, and the duration and price
 * joined by a slash in one text. It extends the base directly, so it has no old-price view.
 */
package com.ralvevex.app7548.recycler.holder.booking.confirmservice

import android.view.View
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.util.getBookingServiceDuration
import com.ralvevex.app7548.util.getBookingServiceFormattedPrice
import com.ralvevex.app7548.util.getDotDate
import org.joda.time.LocalDateTime

class VioletBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : BaseBookingConfirmServiceViewHolder(root, menuController) {

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)

        nameView.text = service.title
        dateView.text = getDotDate(startDate)
        val context = root.context
        val duration = getBookingServiceDuration(context, service.duration)
        val price = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.prices)
        // An empty formatted price leaves just the duration, with no trailing slash.
        priceView.text = if (price.isNotEmpty()) "$duration/$price" else duration
    }
}
