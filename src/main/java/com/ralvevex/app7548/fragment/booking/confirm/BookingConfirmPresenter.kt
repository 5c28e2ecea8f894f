/*
 * Runs the booking confirmation screen. It records the chosen payment type and provider, then
 * either sends the confirmation request at once or first has the view show a payment panel with
 * the total and deposit amounts. Network calls go through the request manager, their results are
 * handed back to the view, and each subscription is registered with addSubscription. An accepted
 * coupon makes findDiscountedServices replace the held calendarItem with discounted prices, which
 * the later totals and formatted strings then read. completeBooking either starts an external
 * payment (AliPay in-app, other providers in a web page) or finishes the booking directly.
 */
package com.ralvevex.app7548.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.activity.menu.PaymentCompletionHelper
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.fragment.shop.alipay.AliPayPaymentContract
import com.ralvevex.app7548.fragment.shop.alipay.AliPayPaymentPresenter
import com.ralvevex.app7548.model.booking.AppointmentType
import com.ralvevex.app7548.model.booking.BookingConfirmResponse
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app7548.model.booking.payment.PaymentType
import com.ralvevex.app7548.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app7548.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app7548.model.shop.coupon.CouponModel
import com.ralvevex.app7548.model.shop.productdetails.price.Price
import com.ralvevex.app7548.model.shop.purchase.PaymentProviderType
import com.ralvevex.app7548.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.getBookingServiceDuration
import com.ralvevex.app7548.util.toast.showErrorToast
import timber.log.Timber

/**
 * calendarItem is a var because findDiscountedServices swaps it for a copy carrying discounted
 * prices.
 */
class BookingConfirmPresenter(private val view: BookingConfirmContract.View,
                              private val menuController: MenuController,
                              private var calendarItem: CalendarItem,
                              private val selectedStaffId: Int):
        BookingConfirmContract.Presenter() {

    companion object {
        /**
         * Compared with selectedStaffId in confirmBooking to tell that no staff member was picked.
         */
        private const val NO_SELECTED_STAFF_ID = -1
        /**
         * Start value of every sum and the amount added when a service has no entry in the current
         * currency.
         */
        private const val DEFAULT_PRICE_VALUE = 0.0
    }

    private val requestManager: RequestManager = menuController.requestManager
    private lateinit var paymentType: PaymentType
    /**
     * Stays -1 until onPaymentTypeClicked runs, and any negative value blocks the credit card path
     * in onConfirmButtonClicked.
     */
    private var paymentProvider: Int = -1

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    /**
     * paymentType is lateinit, so a cash or credit card handler must run before this. Cash sends
     * the request at once as a full payment. Credit card only opens the panel, and the request
     * comes later from onPanelConfirmButtonClicked.
     */
    override fun onConfirmButtonClicked(comment: String, coupon: String) {
        if (paymentType == PaymentType.CASH) {
            view.showConfirmButtonProgress()
            confirmBooking(comment, if (coupon.isEmpty()) null else coupon, isFull = true)
        } else if (paymentType == PaymentType.CREDIT_CARD) {
            if (paymentProvider < 0) {
                view.showPaymentProviderError()
            } else {
                // Both amounts are summed in the current currency from the services as they stand,
                // including any coupon discount already applied.
                view.showPaymentPanel(calculateTotalPrice(), calculateDeposit())
            }
        }
    }

    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()
        confirmBooking(comment, if (coupon.isEmpty()) null else coupon, isFull)
    }

    /**
     * Builds one BookingConfirmModel per service, pairing services by index with staffs and times,
     * so those lists must line up. An empty coupon arrives here as null.
     */
    private fun confirmBooking(comment: String, coupon: String?, isFull: Boolean) {
        Timber.d("confirmBooking")

        // first() throws on an empty service list, and only the first service decides between
        // group and individual.
        val isGroup = calendarItem.services.first().isGroupAppointment
        val appointmentType: AppointmentType = if (isGroup) {
            AppointmentType.Group
        } else {
            AppointmentType.Individual
        }
        val appointmentDateTime = calendarItem.times
        val currencyId = menuController.currency.id()

        // For cash, paymentProvider keeps whatever value it had, which is -1 if no provider was
        // ever picked.
        val paymentInfo = BookingPaymentInfo(paymentType, currencyId, isFull, paymentProvider)
        val confirmItems = calendarItem.services.mapIndexed{ index, bookingService ->
            // No staff is sent when none was selected and only one is available
            val staffId = if (selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1)
                null
            else
                calendarItem.staffs[index].id
            BookingConfirmModel(bookingService.id, staffId, appointmentDateTime[index])
        }
        val confirmRequestModel = BookingConfirmRequestModel(appointmentType, comment, coupon, paymentInfo, confirmItems)
        val subscription = requestManager.confirmBooking(confirmRequestModel, object: ResponseSubscriber<BookingConfirmResponse>() {
            override fun onSuccess(response: BookingConfirmResponse) {
                Timber.d("confirmBooking, onSuccess")
                view.onRequestBookingConfirmSuccess(response)
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                Timber.e("confirmBooking, onError")
                view.onRequestBookingConfirmError(errorId, errorMsg)
            }
        })
        addSubscription(subscription)
    }

    /**
     * Sends the ids of every service currently held. The view decides what to do with the returned
     * CouponModel, for example by passing it to findDiscountedServices.
     */
    override fun applyBookingCoupon(couponText: String) {
        val servicesId = calendarItem.services.map { it.id }
        val subscription = requestManager.applyBookingCoupon(couponText, servicesId, object: ResponseSubscriber<CouponModel>() {
            override fun onSuccess(response: CouponModel) {
                Timber.d("applyBookingCoupon, onSuccess")
                view.onRequestApplyCouponSuccess(response)
            }

            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.e("applyBookingCoupon, onError")
                view.onRequestApplyCouponError(errorId, errorMsg)
            }
        })
        addSubscription(subscription)
    }

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse){
        // Only AliPay is handled in the app. Every other provider type opens response.redirectUrl
        // in the web payment screen.
        when (response.paymentProviderType) {
            PaymentProviderType.ALI_PAY -> runAliPayPayment(activity, response)
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE ,
            PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY ->
                menuController.navigationController.goWebPayment(response.redirectUrl, false)
        }
    }

    /**
     * The anonymous view lends the activity as its context. On success it moves to the approved
     * payment screen; on error it shows a generic error toast.
     */
    private fun runAliPayPayment(activity: Activity, purchaseResponse: PurchaseResponse) {
        Timber.d(": onAlipayPayment")
        AliPayPaymentPresenter(object : AliPayPaymentContract.View {

            override fun getContext() = activity

            override fun onAlipayPaymentSuccess() {
                Timber.d(": onAlipayPaymentSuccess ")

                menuController.navigationController.goWebPaymentApproved(false)
            }

            override fun onAlipayPaymentError(message: String) {
                Timber.d(": onAlipayPaymentError %s", message)
                activity.showErrorToast(R.string.ERROR)
            }

        }).runPayment(activity, purchaseResponse.parameters)
    }

    /**
     * Adds, for each service, its price in the current currency, with no match counting as 0.
     * Example: prices 50 and 30 in that currency plus a service priced only in another currency
     * give 80.0.
     */
    private fun calculateTotalPrice(): Double {
        val filteredServices = calendarItem.services.filter { it.prices.isNotEmpty() }
        var totalPrice = DEFAULT_PRICE_VALUE
        for (service: BookingService in filteredServices) {
            val findItem: Price? = service.prices.find { it.currencyId == menuController.currentCurrency().id() }
            totalPrice += findItem?.value ?: DEFAULT_PRICE_VALUE
        }
        return totalPrice
    }

    /**
     * Same summing as calculateTotalPrice, but over deposits instead of prices.
     */
    private fun calculateDeposit(): Double {
        val filteredServices = calendarItem.services.filter { it.deposits.isNotEmpty() }
        var totalDeposit = DEFAULT_PRICE_VALUE
        for (service: BookingService in filteredServices) {
            val findItem: Price? = service.deposits.find { it.currencyId == menuController.currentCurrency().id() }
            totalDeposit += findItem?.value ?: DEFAULT_PRICE_VALUE
        }
        return totalDeposit
    }

    /**
     * Replacing calendarItem makes later totals, formatted strings and confirm requests use the
     * discounted prices.
     */
    override fun findDiscountedServices(couponModel: CouponModel) {
        val discountedServices = calendarItem.services.map { fetchServiceDiscount(it, couponModel) }
        calendarItem = calendarItem.copy(services = discountedServices)
        view.updateServices(calendarItem)
    }

    private fun fetchServiceDiscount(bookingService: BookingService, couponModel: CouponModel): BookingService {
        // Only services listed in the coupon's applicantIds are changed. The reduced prices go to
        // prices, and the original ones to oldPrices.
        return if (couponModel.applicantIds.contains(bookingService.id)) {
            // A non-null percentDiscountAmount always takes precedence over the per-currency fixed
            // discounts.
            val discountedPrices = when (couponModel.percentDiscountAmount) {
                null -> fetchServiceDiscountByPriceValue(bookingService, couponModel)
                else -> fetchServiceDiscountByPercent(bookingService, couponModel)
            }
            bookingService.copy(prices = discountedPrices, oldPrices = bookingService.prices)
        } else bookingService
    }

    private fun fetchServiceDiscountByPercent(bookingService: BookingService, couponModel: CouponModel): List<Price> {
        // Example: price 200.0 with a 15 percent coupon gives 200 - (200 / 100 * 15) = 170.0,
        // applied to every currency entry of the service.
        return bookingService.prices.map { price ->
            val priceAfterPercentDiscount = price.value - (price.value / 100 * (couponModel.percentDiscountAmount
                    ?: 0))
            Price(priceAfterPercentDiscount, price.currencyId)
        }
    }

    private fun fetchServiceDiscountByPriceValue(bookingService: BookingService, couponModel: CouponModel): List<Price> {
        return bookingService.prices.map { price ->
            val priceAfterValueDiscount = couponModel.discounts.first {
                price.currencyId == it.currencyId
            }
            Price(price.value - priceAfterValueDiscount.value, price.currencyId)
        }
    }

    /**
     * Joins the summed duration of all services with the formatted total, as "<duration> /
     * <price>", using the current currency.
     */
    override fun getBlueberryTotalPrice() : String {
        val price = calculateTotalPrice()
        val totalDuration = calendarItem.services.sumBy { it.duration }
        val formattedDuration = menuController.activity.getBookingServiceDuration(totalDuration)
        val currency = menuController.currentCurrency()
        return formattedDuration + " / " + formatPrice(currency, price)
    }

    override fun getSubstanceTotalPrice(): String {
        val currency = menuController.currentCurrency()
        val price = calculateTotalPrice()
        return formatPrice(currency, price)

    }

    /**
     * A payment step is run when the response carries a redirectUrl or parameters. A null
     * response, or one with both empty, counts as already paid and completes the booking.
     */
    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
        if (purchaseResponse != null && (!purchaseResponse.redirectUrl.isNullOrEmpty()
                                         || !purchaseResponse.parameters.isNullOrEmpty())) {
            runPayment(menuController.activity, menuController, purchaseResponse)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }
}
