/*
 * Defines the presenter and view roles for the booking screen where extra services are picked for
 * one chosen service. The presenter formats price and duration text and keeps the ids of the
 * extras picked so far.
 */
package com.ralvevex.app7548.fragment.booking.additionalservices

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.shop.productdetails.price.Price

interface BookingAdditionalServicesContract {

    abstract class Presenter : BasePresenter() {

        abstract fun getFormattedPrice(prices: List<Price>): String

        abstract fun getFormattedDuration(duration: Int): String

        abstract val serviceId: Int

        abstract val additionalServiceIds: List<Int>

        /**
         * isAdd tells whether the extra was switched on (true) or off (false), so implementations
         * add or drop the id.
         */
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    interface View : OnDrawerOptionEnabled
}
