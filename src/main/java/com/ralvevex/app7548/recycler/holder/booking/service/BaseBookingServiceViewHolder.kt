/*
 * Shared base for booking service rows: fillData writes the title and shows either the service
 * image, fetched through the menu controller's image downloader, or a placeholder. Price and
 * duration helpers format text with the menu's currency and the view's context, and subclasses
 * implement bind, calling fillData and these helpers.
 */
package com.ralvevex.app7548.recycler.holder.booking.service

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.model.shop.productdetails.price.Price
import com.ralvevex.app7548.util.getBookingServiceDuration
import com.ralvevex.app7548.util.getBookingServiceFormattedPrice
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

abstract class BaseBookingServiceViewHolder(protected val root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val titleView: TextView by view(R.id.booking_service_title)
    protected val imageView: ImageView by view(R.id.booking_service_image)
    private val placeholderView: ImageView by view(R.id.placeholder)

    @CallSuper
    protected open fun fillData(bookingService: BookingService) {
        titleView.text = bookingService.title

        // Null and empty strings both count as no image, so the placeholder shows and no download
        // starts.
        val serviceHasImage = !bookingService.image.isNullOrEmpty()

        // Both views are set on every call because holders are reused and may still show the
        // previous service's state.
        placeholderView.setVisible(!serviceHasImage)
        imageView.setVisible(serviceHasImage)

        if (serviceHasImage) {
            menuController.getImageDownloader().downloadArtyGeekImage(bookingService.image, imageView)
        }
    }

    /**
     * Subclasses treat an empty result as no price.
     */
    protected fun getFormattedPrice(prices: List<Price>): String {
        return getBookingServiceFormattedPrice(menuController.getCurrency(), prices)
    }

    protected fun getFormattedDuration(duration: Int): String {
        return root.context.getBookingServiceDuration(duration)
    }

    abstract fun bind(bookingService: BookingService, isSelected: Boolean)

}
