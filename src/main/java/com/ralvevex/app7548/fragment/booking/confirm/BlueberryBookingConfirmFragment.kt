/*
 * Shows the booking confirmation screen in its Blueberry styling. It builds on
 * BaseBookingConfirmFragment, supplying its own layout and payment panel and extending the base
 * hooks for setting up views, filling data and refreshing services. The brand color from
 * menuController tints the confirm button, the coupon apply button and whichever payment button is
 * selected. After data is filled and after services change, it recomputes the total price text.
 */
package com.ralvevex.app7548.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app7548.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.util.colorizeButtons
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.stylefactory.borderedButtonBg
import com.ralvevex.app7548.view.coupon.BlueberryCouponView
import timber.log.Timber

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val totalTimePriceIcon: ImageView by view(R.id.total_time_price_icon)

    companion object {
        val TAG: String = "BlueberryBookingConfirmFragment"

        // Puts the calendar item (as a Parcelable) and the staff id into the arguments Bundle.
        // Android rebuilds fragments through the no-argument constructor and restores their
        // arguments, so this data is kept when the fragment is recreated.
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
            val fragment = BlueberryBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_confirm_blueberry
    /**
     * The payment panel is built from the total price and the deposit passed in by the base
     * fragment.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment
            = BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)

    override fun initViews(calendarItem: CalendarItem) {
        // The super call comes first so the base views are set up before they are recolored here.
        super.initViews(calendarItem)

        val brandColor = menuController.getBrandColor()

        colorizeButtons(brandColor, confirmButton)

        // The icon's drawable is tinted to the fixed dark blue-grey text color, not the brand
        // color; context!! throws if the fragment is not attached.
        totalTimePriceIcon.drawable.colorizeDrawable(
                ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))

        (couponView as BlueberryCouponView).setApplyButtonColor(brandColor)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        // The total price is refreshed only after the base class has filled the views.
        super.fillViews(calendarItem, selectedStaffId)
        updateTotalPriceView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // This runs after super.onViewCreated, so the toolbar and status bar are styled once the
        // view hierarchy exists.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * The selected button is filled with the brand color and has white text. The other button gets
     * a bordered background in the brand color and dark blue-grey text. selectCreditCardButton
     * applies the same rule the other way round.
     */
    override fun selectCashButton() {
        val brandColor = menuController.getBrandColor()
        colorizeButtons(brandColor, cashButton)
        cashButton.setTextColor(Color.WHITE)

        creditCardButton.background = borderedButtonBg(creditCardButton.resources, brandColor)
        creditCardButton.setTextColor(ContextCompat.getColor(creditCardButton.context!!, R.color.text_dark_blue_grey))
    }

    override fun selectCreditCardButton() {
        val brandColor = menuController.getBrandColor()
        colorizeButtons(brandColor, creditCardButton)
        creditCardButton.setTextColor(Color.WHITE)

        cashButton.background = borderedButtonBg(cashButton.resources, brandColor)
        cashButton.setTextColor(ContextCompat.getColor(cashButton.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        // After the base class has updated the service list, the total is recomputed so it
        // reflects the new services.
        super.updateServices(calendarItem)
        updateTotalPriceView()
    }

    // The total price is shown only when currencies are configured
    private fun updateTotalPriceView() {
        totalPrice.setVisible(!menuController.appConfigStorage().availableCurrencies().isEmptyOrNullCollection())
        if (totalPrice.isVisible()) {
            // If availableCurrencies is null or empty, the view is hidden and its old text is left
            // as it was; the presenter is asked for text only when the view is visible.
            totalPrice.text = presenter.getBlueberryTotalPrice()
        }
    }
}
