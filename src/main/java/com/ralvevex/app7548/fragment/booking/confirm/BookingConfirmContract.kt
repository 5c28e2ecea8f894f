/*
 * Sets out the contract between the booking confirmation screen and its presenter. The View shows
 * progress, the payment panel, coupon and booking results and payment provider errors. Through its
 * inherited listener interfaces it also receives coupon button clicks and confirm clicks from the
 * payment panel. The Presenter takes user actions such as confirm, cash, credit card and payment
 * type. It applies coupons, completes bookings, runs payments and gives each screen variant its
 * formatted total price.
 */
package com.ralvevex.app7548.fragment.booking.confirm

import android.app.Activity
import android.support.annotation.StringRes
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.booking.BookingConfirmResponse
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.model.shop.coupon.CouponModel
import com.ralvevex.app7548.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7548.view.coupon.BaseCouponView

interface BookingConfirmContract {

    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener,
            BasePaymentPanelFragment.OnConfirmButtonClickListener {
        fun showConfirmButtonProgress()
        fun showPaymentPanel(totalPrice: Double, deposit: Double)
        fun updateServices(calendarItem: CalendarItem)
        /**
         * The error is given either as a string resource id or as a message; both are nullable.
         */
        fun onRequestApplyCouponError(@StringRes errorId: Int?, errorMsg: String?)
        fun onRequestApplyCouponSuccess(couponModel: CouponModel)
        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)
        fun onRequestBookingConfirmError(@StringRes errorId: Int?, errorMsg: String?)
        fun showPaymentProviderError()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun applyBookingCoupon(couponText: String)
        abstract fun onConfirmButtonClicked(comment: String, coupon: String)
        abstract fun onCashButtonClicked()
        abstract fun onCreditCardButtonClicked()
        /**
         * Unlike onConfirmButtonClicked, this also receives the isFull flag chosen on the payment
         * panel.
         */
        abstract fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean)
        abstract fun onPaymentTypeClicked(paymentProvider: Int)
        /**
         * purchaseResponse is nullable, so implementations must handle completing a booking
         * without one.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)
        abstract fun findDiscountedServices(couponModel: CouponModel)
        abstract fun runPayment(activity: Activity,  menuController: MenuController, response: PurchaseResponse)
        /**
         * Returns display-ready text; BlueberryBookingConfirmFragment shows it only when
         * currencies are configured.
         */
        abstract fun getBlueberryTotalPrice(): String
        abstract fun getSubstanceTotalPrice(): String
    }
}
