/*
 * Contract between the booking category fragment and its presenter: the presenter loads categories
 * and a title, and the view receives either the list or error details.
 */
package com.ralvevex.app7548.fragment.booking.category

import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.booking.BookingCategory

interface BookingCategoryContract {

    /**
     * Because the View is also a refresh listener, the fragment can register itself with the
     * SwipeRefreshLayout.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>)
        /**
         * Either argument may be null, and errorId is a string resource id.
         */
        fun onRequestBookingCategoriesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestBookingCategories()
        abstract fun serverTitle(): String?
    }
}
