/*
 * Drives a booking-confirmation screen whose layout, payment-button styling and payment panel are
 * supplied by subclasses. onAttach must run before onViewCreated, because onViewCreated reads
 * settings through menuController. onViewCreated reads a CalendarItem and a staff id from the
 * arguments, builds a BookingConfirmPresenter from them, and fills the services list, the staff
 * header and the payment choices. User actions go to the presenter, which answers through the View
 * callbacks lower down. Those callbacks switch the confirm button to a progress indicator, open
 * the payment panel, apply coupons and, on success, insert the booking into the Android calendar
 * before completing it.
 */
package com.ralvevex.app7548.fragment.booking.confirm

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.design.widget.TextInputEditText
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app7548.model.booking.BookingConfirmResponse
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.model.settings.AppSettings
import com.ralvevex.app7548.model.shop.coupon.CouponModel
import com.ralvevex.app7548.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.app7548.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.app7548.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.app7548.util.CalendarHelper
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.coupon.BaseCouponView

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

abstract class BaseBookingConfirmFragment : BaseFragment(), BookingConfirmContract.View {

    companion object {
        val TAG = BaseBookingConfirmFragment::class.java.simpleName!!

        const val EXTRA_CALENDAR_ITEM = "EXTRA_CALENDAR_ITEM"
        const val EXTRA_SELECTED_STAFF_ID = "EXTRA_SELECTED_STAFF_ID"

        /**
         * Sentinel compared against the argument staff id in fillViews to choose between the first
         * staff member and the "any" placeholder.
         */
        private const val NO_SELECTED_STAFF_ID = -1
        /**
         * Child indices of confirmViewFlipper: index 0 holds the confirm button and index 1 the
         * progress indicator.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS = 1
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun selectCashButton()
    abstract fun selectCreditCardButton()
    abstract fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment

    protected val toolbar: Toolbar by view(com.google.android.gms.R.id.toolbar)

    protected val recyclerServices: RecyclerView by view(R.id.recycler_services)
    protected val recyclerPayments: RecyclerView by view(R.id.recycler_payment_types)
    protected val totalPrice: TextView by view(R.id.total_time_price)
    protected val staffImage: CircleImageView by view(R.id.staff_image)
    protected val staffName: TextView by view(R.id.staff_name)
    protected val comment: TextInputEditText by view(R.id.comment)
    protected val cashButton: Button by view(R.id.cash)
    protected val creditCardButton: Button by view(R.id.credit_card)
    protected val confirmViewFlipper: ViewFlipper by view(R.id.button_view_flipper)
    protected val confirmButton: Button by view(R.id.confirm_button_booking)
    protected val couponView: BaseCouponView by view(R.id.coupon_view)
    protected val paymentTypeContainer: LinearLayout by view(R.id.payment_type_container)

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: BookingConfirmContract.Presenter
    private lateinit var calendarHelper: CalendarHelper

    private lateinit var bookingConfirmServicesAdapter: BookingConfirmServiceAdapter
    private lateinit var bookingPaymentTypeAdapter: BasePaymentTypeAdapter
    protected lateinit var appSettings: AppSettings
    /**
     * Assigned only in showPaymentPanel, so onConfirmButtonClicked relies on a panel having been
     * shown first.
     */
    private lateinit var panelFragment: BasePaymentPanelFragment

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The steps below are ordered. The recyclers need appSettings, and presenter must exist
        // before initViews calls it. initViews also needs bookingPaymentTypeAdapter, which
        // initPaymentRecycler creates.
        appSettings = menuController.appConfigStorage().appSettings()
        calendarHelper = CalendarHelper(this)

        initListeners()
        initServicesRecycler()
        initPaymentRecycler()

        // The fragment must be created with arguments carrying EXTRA_CALENDAR_ITEM; the !! throws
        // when arguments are absent.
        val args = arguments!!
        val calendarItem: CalendarItem = args.getParcelable(EXTRA_CALENDAR_ITEM)
        val selectedStaffId = args.getInt(EXTRA_SELECTED_STAFF_ID)
        presenter = BookingConfirmPresenter(this, menuController, calendarItem, selectedStaffId)

        initViews(calendarItem)
        fillViews(calendarItem, selectedStaffId)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets CalendarHelper resume a calendar insert that paused for a permission dialog after a
        // successful booking.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    @CallSuper
    open fun initViews(calendarItem: CalendarItem) {
        // Payment buttons are only offered when at least one service has a price
        cashButton.setVisible(appSettings.isCashPaymentAvailable() && calendarItem.services.any { it.prices.isNotEmpty() })
        creditCardButton.setVisible(appSettings.isCreditCardPaymentAvailable() && calendarItem.services.any { it.prices.isNotEmpty() })
        if (appSettings.isCashPaymentAvailable()) {
            selectCashButton()
            presenter.onCashButtonClicked()
        }
        else if (appSettings.isCreditCardPaymentAvailable()) {
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
        }
        if (appSettings.isCreditCardPaymentAvailable() && !appSettings.isCashPaymentAvailable()) {
            showPaymentTypes()
        }
        // Preselects a provider whether or not the provider list is visible.
        bookingPaymentTypeAdapter.selectFirstItem()
    }

    private fun initListeners() {
        couponView.setOnButtonsClickListener(this)
        cashButton.setOnClickListener {
            Timber.d("onCashButtonClicked")
            selectCashButton()
            presenter.onCashButtonClicked()
            hidePaymentTypes()
        }
        creditCardButton.setOnClickListener {
            Timber.d("onCreditCardButtonClicked")
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
            showPaymentTypes()
        }
        confirmButton.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            presenter.onConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode())
        }
    }

    private fun showPaymentTypes() {
        // Makes the container visible before scaling it up, so the animation can be seen.
        paymentTypeContainer.setVisible(true)
        paymentTypeContainer.animate().scaleX(1f).scaleY(1f).start()
    }

    private fun hidePaymentTypes() {
        // Scales to zero first and hides the container only in the end action, so it shrinks
        // visibly instead of vanishing.
        paymentTypeContainer.animate().scaleX(0f).scaleY(0f).withEndAction {
            paymentTypeContainer.setVisible(false)
        }.start()
    }

    private fun initServicesRecycler() {
        recyclerServices.setHasFixedSize(true)
        recyclerServices.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        recyclerServices.adapter = bookingConfirmServicesAdapter
    }

    @CallSuper
    protected open fun initPaymentRecycler() {
        recyclerPayments.setHasFixedSize(true)
        recyclerPayments.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Each provider tap is forwarded to the presenter, which keeps the chosen provider.
        bookingPaymentTypeAdapter = BookingPaymentTypeAdapter(menuController) { paymentProvider ->
            presenter.onPaymentTypeClicked(paymentProvider)
        }
        val paymentProviders = appSettings.getPaymentProviders()
        bookingPaymentTypeAdapter.addAll(paymentProviders)
        recyclerPayments.adapter = bookingPaymentTypeAdapter
    }

    @CallSuper
    protected open fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        bookingConfirmServicesAdapter.setData(calendarItem)
        // With a chosen staff member, the header shows the first entry of calendarItem.staffs, so
        // that list must not be empty; otherwise a placeholder image and the "ANY" label are
        // shown.
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.imageDownloader.downloadArtyGeekImage(calendarItem.staffs.first().image, R.drawable.placeholder_user_image, staffImage)
            staffName.text = calendarItem.staffs.first().name
        }
        else {
            staffImage.setImageResource(R.drawable.placeholder_user_image)
            staffName.text = getString(R.string.ANY)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    override fun onApplyButtonClicked(couponText: String) {
        // Empty codes are rejected locally and never reach the presenter.
        if (couponText.isEmpty()) {
            context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
            return
        }
        presenter.applyBookingCoupon(couponText)
    }

    override fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse) {
        // Restores the confirm button, then inserts the event. completeBooking runs only in the
        // callback, after the permission request and calendar insert have been handled.
        confirmViewFlipper.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo) {
            presenter.completeBooking(response.purchaseResponse)
        }
    }

    override fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        // The toast takes both a resource id and a message, either of which may be null. The
        // flipper returns to the button so the user can retry.
        context!!.showErrorToast(errorId, errorMsg)
        confirmViewFlipper.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
    }

    override fun onRequestApplyCouponSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        // Marks the coupon as verified, then lets the presenter work out which services the coupon
        // discounts.
        presenter.findDiscountedServices(couponModel)
    }

    override fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        // Rebinds the services list with a new CalendarItem, for example one carrying discounted
        // prices.
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        // Stays on the progress child until onRequestBookingConfirmSuccess or
        // onRequestBookingConfirmError switches back to index 0.
        confirmViewFlipper.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    override fun showPaymentPanel(totalPrice: Double, deposit: Double) {
        // Builds a fresh panel on each call and replaces the stored reference. This fragment
        // becomes the panel's listener and receives the choice in onConfirmButtonClicked.
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        panelFragment.setOnConfirmButtonClickListener(this)
        panelFragment.show(fragmentManager, BasePaymentPanelFragment.TAG)
    }

    override fun onConfirmButtonClicked(isFull: Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = $isFull")
        // Closes the panel, then re-reads the comment and coupon code from the views. isFull is
        // forwarded unchanged, letting the presenter distinguish a full payment from a deposit.
        panelFragment.dismiss()
        presenter.onPanelConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode(), isFull)
    }

    override fun showPaymentProviderError() {
        // Reuses the payment-type label string as the error text shown for a payment-provider
        // error.
        context!!.showErrorToast(R.string.PAYMENT_TYPE_LABEL)
    }
}
