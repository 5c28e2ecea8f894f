/*
 * The contract between the booking services screen and its presenter: the view reports results and
 * handles refreshes, and the presenter holds the selected service and its extras.
 */
package com.ralvevex.app7548.fragment.booking.services

import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.booking.BookingService

interface BookingServicesContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>)
        /**
         * errorId is a string resource id, and either argument may be null.
         */
        fun onRequestBookingServicesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestBookingServices()
        abstract fun clearAdditionalServices()
        abstract fun serverTitle(): String?
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
        /**
         * These extra ids are passed to the booking calendar along with getServiceId.
         */
        abstract fun getAdditionalServiceIds(): List<Int>
        /**
         * The view compares this with a tapped item's id to skip re-selecting the current service.
         */
        abstract fun getServiceId(): Int
        abstract fun setServiceId(serviceId: Int)
    }
}
