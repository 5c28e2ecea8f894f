/*
 * Binds a feed item that advertises a bookable service. The base view binds the shared parts
 * first; then this view shows the booking's image and description and wires taps to the booking
 * calendar and to a full-screen image. Subclasses supply the book-now setup and the price and
 * duration text. init must run before bindModel so the lateinit views are assigned.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.feed.NewsPostBooking

abstract class BaseFeedBookingView constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : BaseFeedView(context, attrs, defStyle) {

    protected lateinit var photoView: ImageView
    protected lateinit var serviceDescriptionView: TextView
    protected lateinit var bookNowView: TextView

    override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        serviceDescriptionView = findViewById(R.id.service_description)
        bookNowView = findViewById(R.id.book_now)
    }

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        initBookNowButton()
        // Assumes a booking is present. A model without one throws here, after the base bind and
        // the book-now setup have already run.
        val bookingModel = model.booking!!
        val downloader = menuController.imageDownloader
        downloader.downloadArtyGeekImage(bookingModel.imageName, R.drawable.image_placeholder, photoView)
        serviceDescriptionView.text = bookingModel.description
        setPriceDurationValues(bookingModel)
        bookNowView.setOnClickListener {
            menuController.run {
                // The appointment id is forced non-null only at tap time, with an empty list
                // passed as the second argument.
                navigationController.goBookingCalendar(bookingModel.appointmentId!!, ArrayList())
            }
        }
        photoView.setOnClickListener {
            menuController.run {
                navigationController.goImageFullScreen(photoView, bookingModel.imageName)
            }
        }
    }

    protected abstract fun initBookNowButton()

    protected abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)
}
