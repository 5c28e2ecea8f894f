/*
 * Fills a confirmation row with the title plus a readable duration, the start date, the price in
 * the current currency and, when old prices exist, a struck-through old price. The base bind sets
 * the time range first, and this override then fills the other views. The init block adds the
 * strike-through flag once per holder, so every later bind keeps it.
 */
package com.ralvevex.app7548.recycler.holder.booking.confirmservice

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.model.settings.Currency
import com.ralvevex.app7548.util.getBookingComfirmServiceDate
import com.ralvevex.app7548.util.getBookingServiceDuration
import com.ralvevex.app7548.util.getBookingServiceFormattedPrice
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.isEmptyOrNullCollection
import org.joda.time.LocalDateTime

abstract class MainStylesBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : BaseBookingConfirmServiceViewHolder(root, menuController) {

    private val oldPrice: TextView by view(R.id.old_price)

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)

        val context = root.context
        val duration = getBookingServiceDuration(context, service.duration)
        nameView.text = "${service.title}, $duration"
        dateView.text = getBookingComfirmServiceDate(startDate)
        val currency: Currency = menuController.currentCurrency()
        priceView.text = getBookingServiceFormattedPrice(currency, service.prices)
        // The visibility set here comes from whether oldPrices is empty or null, and it gates the
        // formatting below, so the non-null assertion runs only when the row shows an old price.
        oldPrice.setVisible(isEmptyOrNullCollection(service.oldPrices).not())
        if (oldPrice.isVisible()) {
            val currency: Currency = menuController.currentCurrency()
            oldPrice.text = getBookingServiceFormattedPrice(currency, service.oldPrices!!)
        }
    }

    init {
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
