/*
 * Shows a booking feed post in the blueberry layout, adding one text view for duration and price
 * plus a brand-coloured book-now button on top of BaseFeedBookingView. init looks up the extra
 * view, so it must run before setPriceDurationValues writes to it; the lateinit field throws if
 * that order is broken.
 */
package com.ralvevex.app7548.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.NewsPostBooking
import com.ralvevex.app7548.util.getBookingServiceDuration
import com.ralvevex.app7548.util.getBookingServiceFormattedPrice
import com.ralvevex.app7548.util.stylefactory.borderedButtonBg
import com.ralvevex.app7548.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7548.view.feed.BaseFeedBookingView

class BlueberryFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedBookingView(context, attrs, defStyleAttr) {

    /**
     * Bound in init; holds a single line with the duration, optionally followed by a slash and the
     * price.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun getLayoutId() = R.layout.feed_booking_blueberry_layout

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money) as TextView
    }

    override fun initBookNowButton() {
        val brandColor = menuController.getBrandColor()
        bookNowView.background = borderedButtonBg(bookNowView.resources, brandColor)
        bookNowView.setTextColor(borderedButtonTextColor(brandColor))
    }

    /**
     * If the duration text is "1 h" and the formatted price is "$20", the view shows "1 h/$20"; an
     * empty prices list gives just "1 h". The !! checks throw when duration or prices is null.
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        val serviceDuration = getBookingServiceDuration(context, bookingModel.duration!!)
        val formattedPrice = if (bookingModel.prices!!.isNotEmpty()) getBookingServiceFormattedPrice(menuController.getCurrency(), bookingModel.prices!!)
                        else ""
        // The price part is appended only when there is one to show
        serviceDurationMoneyView.text = "$serviceDuration${if (formattedPrice.isNotEmpty()) "/$formattedPrice" else ""}"
    }

}
