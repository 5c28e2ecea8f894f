/*
 * Violet booking card. It supplies its layout, gives the book-now button a brand-gradient
 * background, and writes the duration and price into the single duration_money view that init
 * looks up.
 */
package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.NewsPostBooking
import com.ralvevex.app7548.util.getBookingServiceDuration
import com.ralvevex.app7548.util.getBookingServiceFormattedPrice
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.feed.BaseFeedBookingView

/**
 * Violet booking card; duration and price are shown together in one line, as "D/P".
 */
class VioletFeedBookingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedBookingView(context, attrs, defStyle) {

    private lateinit var serviceDurationMoneyView: TextView

    override fun getLayoutId() = R.layout.feed_booking_violet_layout

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun initBookNowButton() {
        bookNowView.background = substanceButtonBg(bookNowView.resources, menuController.getBrandGradient())
    }

    /**
     * Both duration and prices must be non-null, or the !! operators throw. If the duration
     * formats as X and the price as Y, the text becomes "X/Y". An empty price list leaves just
     * "X".
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        val serviceDuration = getBookingServiceDuration(context, bookingModel.duration!!)
        // A non-empty price list is formatted with the menu's currency. An empty list yields "" so
        // that the slash below is dropped.
        val formattedPrice = if (bookingModel.prices!!.isNotEmpty()) getBookingServiceFormattedPrice(menuController.getCurrency(), bookingModel.prices!!)
                             else ""
        // The slash is added only when formattedPrice is non-empty, which also covers a formatter
        // that returns "".
        serviceDurationMoneyView.text = "$serviceDuration${if (formattedPrice.isNotEmpty()) "/$formattedPrice" else ""}"
    }
}
