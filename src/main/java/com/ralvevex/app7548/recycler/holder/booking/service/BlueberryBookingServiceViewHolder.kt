/*
 * Expandable booking service card: bind sets up a horizontal list of additional services, animates
 * their container open or shut by selection, then fills the title, image, duration and price text.
 * The brand color tints the next button, and its clicks and additional-service item clicks go to
 * callbacks passed in by the owner.
 */
package com.ralvevex.app7548.recycler.holder.booking.service

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.model.shop.productdetails.price.Price
import com.ralvevex.app7548.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app7548.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app7548.util.colorizeButtons
import com.ralvevex.app7548.util.extension.android.setVisible

class BlueberryBookingServiceViewHolder(
        root: View,
        menuController: MenuController,
        private val onAdditionalServiceItemClickListener: (position: Int, isSelected: Boolean) -> Unit,
        private val onBookingServiceNextButtonClickListener: () -> Unit
) : BaseBookingServiceViewHolder(root, menuController) {

    companion object {

        /**
         * Vertical scale targets for the container animation: full height when shown, zero when
         * hidden.
         */
        private const val SHOW_SCALE_VALUE = 1.0f
        private const val HIDE_SCALE_VALUE = 0.0f
    }

    /**
     * Recreated on each bind by initRecyclerView; fillData reads it, so that call must come first.
     */
    private lateinit var recyclerAdapter: AdditionalServiceAdapter
    /**
     * Looked up once with findViewById when the holder is built, unlike the delegated views of the
     * base class.
     */
    private val timePriceView = root.findViewById<TextView>(R.id.booking_service_time_price)
    private val additionalServicesContainer = root.findViewById<LinearLayout>(R.id.container_additional_services)
    private val recyclerAdditionalServices = root.findViewById<RecyclerView>(R.id.recycler_additional_services)
    private val nextBtn = root.findViewById<Button>(R.id.next_button)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        // Order matters: if fillData ran before initRecyclerView, reading the uninitialized
        // lateinit adapter would throw on the first bind.
        initRecyclerView(bookingService)
        initAdditionalServiceContainer(isSelected)
        fillData(bookingService)

        colorizeButtons(menuController.getBrandColor(), nextBtn)

        // Replaced on every bind, so a reused holder keeps a single listener.
        nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener.invoke() }
    }

    private fun getPriceDurationString(prices: List<Price>, duration: Int): String {
        return getFormattedDuration(duration) + "/" + getFormattedPrice(prices)
    }

    override fun fillData(bookingService: BookingService) {
        super.fillData(bookingService)

        // With a non-empty price the text is the duration, a slash, then the price; with an empty
        // price it is only the duration.
        timePriceView.text = if (!getFormattedPrice(bookingService.prices).isEmpty()) {
            getPriceDurationString(bookingService.prices, bookingService.duration)
        } else {
            getFormattedDuration(bookingService.duration)
        }

        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initRecyclerView(bookingService: BookingService) {
        recyclerAdditionalServices.setHasFixedSize(true)
        recyclerAdditionalServices.layoutManager = LinearLayoutManager(recyclerAdditionalServices.context,
                LinearLayoutManager.HORIZONTAL, false)
        recyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener)
        // Holders are reused, so without this check each bind would add another spacing decoration
        // and widen the gaps.
        if (recyclerAdditionalServices.itemDecorationCount == 0) {
            recyclerAdditionalServices.addItemDecoration(HorizontalSpaceItemDecoration(recyclerAdditionalServices.context))
        }
        recyclerAdditionalServices.adapter = recyclerAdapter

        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initAdditionalServiceContainer(isSelected: Boolean) {
        // Scales to 1 when selected and 0 otherwise; visibility is set at the animation's start,
        // not its end.
        additionalServicesContainer.animate()
                .scaleY(if (isSelected) SHOW_SCALE_VALUE else HIDE_SCALE_VALUE)
                .withStartAction { additionalServicesContainer.setVisible(isSelected) }
                .start()
    }
}
