/*
 * Styles the booking confirmation screen with the brand gradient from menuController, on top of
 * the inherited base confirmation fragment. Each overridden hook calls the base version first and
 * then restyles or overwrites its views. These are the toolbar after view creation, the confirm
 * button and coupon view in initViews, and the total price text after fillViews and
 * updateServices. The cash and credit card select methods swap a filled gradient background and a
 * stroked one between the two buttons. newInstance packs the calendar item and staff id into the
 * fragment arguments.
 */
package com.ralvevex.app7548.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app7548.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app7548.view.coupon.SubstanceCouponView
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingConfirmFragment : BaseBookingConfirmFragment() {

    /**
     * Bound by the view delegate to R.id.substance_toolbar, and first used in onViewCreated after
     * the base has handled view creation.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Called after super.onViewCreated, passing both the inherited toolbar and this layout's
        // substance toolbar to the shared helper together with menuController.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandGradient = menuController.brandGradient
        confirmButton.background = substanceButtonBg(resources, brandGradient)
        (couponView as SubstanceCouponView).setApplyButtonColors(brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Overwrites whatever total text the base fillViews set with getSubstanceTotalPrice;
        // updateServices does the same, so both paths show the same value.
        totalPrice.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * Marks cash as selected: the chosen button gets the filled gradient background with white
     * text, and the other gets the stroked gradient background with dark blue-grey text;
     * selectCreditCardButton is the mirror image.
     */
    override fun selectCashButton() {
        val brandGradient = menuController.getBrandGradient()
        creditCardButton.background = substanceButtonStrokeBg(creditCardButton.resources, brandGradient)
        creditCardButton.setTextColor(ContextCompat.getColor(creditCardButton.context!!, R.color.text_dark_blue_grey))
        cashButton.background = substanceButtonBg(cashButton.resources, brandGradient)
        cashButton.setTextColor(Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val brandGradient = menuController.getBrandGradient()
        creditCardButton.background = substanceButtonBg(creditCardButton.resources, brandGradient)
        creditCardButton.setTextColor(Color.WHITE)
        cashButton.background = substanceButtonStrokeBg(cashButton.resources, brandGradient)
        cashButton.setTextColor(ContextCompat.getColor(cashButton.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        totalPrice.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * Supplies this variant's payment panel, built from the total price and deposit the caller
     * passes in.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_confirm_substance

    companion object {
        private val TAG = "SubstanceBookingConfirmFragment"

        fun getTAG() = TAG

        /**
         * Stores both values in the arguments Bundle instead of constructor parameters, so Android
         * can restore them when it recreates the fragment.
         */
        fun newInstance(
            calendarItem: CalendarItem,
            selectedStaffId: Int
        ): SubstanceBookingConfirmFragment {
            val fragment = SubstanceBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = args
            return fragment
        }
    }
}
