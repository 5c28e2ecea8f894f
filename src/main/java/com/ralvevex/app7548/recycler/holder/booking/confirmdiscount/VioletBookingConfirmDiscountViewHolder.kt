/*
 * Shows one discounted service as its title and the money saved in the current currency, written
 * as a minus sign, the currency symbol and old price minus new price.
 */
package com.ralvevex.app7548.recycler.holder.booking.confirmdiscount

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.util.extension.android.view

class VioletBookingConfirmDiscountViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val nameView: TextView by view(R.id.name)
    protected val discountView: TextView by view(R.id.discount)

    fun bind(bookingService: BookingService) {
        nameView.text = bookingService.title
        val currency = menuController.getCurrency()
        // With no old prices the old value is 0.0; for old 50.0 and new 40.0 the text becomes "- "
        // plus the symbol and 10.0.
        val oldPrice = bookingService.oldPrices?.first { it.currencyId == currency.id() }?.value ?: 0.0
        val newPrice: Double = bookingService.prices.first { it.currencyId == currency.id() }.value
        discountView.text = "- ${currency.symbol()}${oldPrice - newPrice}"
    }
}
