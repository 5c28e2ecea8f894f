/*
 * Base class for additional-service rows. Subclasses implement bind and share two formatters: one
 * uses the menuController's currency and the other uses the row's context, and each passes its
 * input to a util function.
 */
package com.ralvevex.app7548.recycler.holder.booking.service.additionalservice

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.AdditionalService
import com.ralvevex.app7548.model.shop.productdetails.price.Price
import com.ralvevex.app7548.util.getBookingServiceDuration
import com.ralvevex.app7548.util.getBookingServiceFormattedPrice

abstract class BaseAdditionalServiceViewHolder(protected val root: View,
                                               protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    abstract fun bind(additionalService: AdditionalService, isSelected: Boolean)

    /**
     * The currency is read from menuController on every call rather than cached, so each bind uses
     * the current value.
     */
    protected fun getFormattedPrice(prices: List<Price>): String {
        val currency = menuController.getCurrency()
        return getBookingServiceFormattedPrice(currency, prices)
    }

    /**
     * Passes the row's context to the util function together with the duration.
     */
    protected fun getFormattedDuration(duration: Int): String = getBookingServiceDuration(root.context, duration)
}
