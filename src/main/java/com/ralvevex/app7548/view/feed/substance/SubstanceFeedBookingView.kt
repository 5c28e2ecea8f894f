/*
 * Binds the Substance booking card. init runs the base setup and then finds the duration and price
 * text views, which setPriceDurationValues later fills from the booking model. The book-now button
 * gets a Substance background built from the menu controller's brand gradient.
 */
package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.NewsPostBooking
import com.ralvevex.app7548.util.getBookingServiceDuration
import com.ralvevex.app7548.util.getBookingServiceFormattedPrice
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.feed.BaseFeedBookingView

/**
 * Booking feed item in the Substance style; duration and price are shown in separate lines.
 */
class SubstanceFeedBookingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var durationView: TextView
    private lateinit var priceView: TextView

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_booking_substance_layout

    /**
     * The lateinit views are assigned only here, after super.init(); reading them before init runs
     * throws.
     */
    override fun init() {
        super.init()
        durationView = findViewById(R.id.duration)
        priceView = findViewById(R.id.price)
    }

    override fun initBookNowButton() {
        bookNowView.background = substanceButtonBg(bookNowView.resources, menuController.getBrandGradient())
    }

    /**
     * An empty price list leaves the price line empty.
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // The booking's duration and prices must both be non-null here, because !! throws on
        // either one being null.
        durationView.text = getBookingServiceDuration(context, bookingModel.duration!!)
        priceView.text = if (bookingModel.prices!!.isNotEmpty()) getBookingServiceFormattedPrice(menuController.getCurrency(), bookingModel.prices!!)
                         else ""
    }

}
