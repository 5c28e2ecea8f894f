/*
 * Builds the violet-styled booking confirmation screen on top of the inherited base confirmation
 * fragment, adding a discount breakdown with subtotal, total and a list of discounted services.
 * onViewCreated styles the toolbar and status bar and creates the discount adapter, which
 * updateServices later fills. updateServices also reveals the discount container with a scale
 * animation. fillViews shows the total only when the app config lists currencies. Payment method
 * buttons are recolored by tinting their existing background shape and stroke, and the payment
 * list gets a violet line divider.
 */
package com.ralvevex.app7548.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app7548.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.recycler.adapter.booking.confirmdiscount.VioletBookingConfirmDiscountAdapter
import com.ralvevex.app7548.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import timber.log.Timber

class VioletBookingConfirmFragment : BaseBookingConfirmFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val discountContainer: LinearLayout by view(R.id.container_discount)
    private val subtotalView: TextView by view(R.id.subtotal_price)
    private val recyclerDiscount: RecyclerView by view(R.id.recycler_discounts)
    private val totalView: TextView by view(R.id.total_price)

    /**
     * Assigned in initDiscountRecycler during onViewCreated; an updateServices call before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var discountsAdapter: VioletBookingConfirmDiscountAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        initDiscountRecycler()
    }

    private fun initDiscountRecycler() {
        // A fixed size lets the RecyclerView skip re-measuring itself each time the adapter
        // content changes.
        recyclerDiscount.setHasFixedSize(true)
        recyclerDiscount.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        discountsAdapter = VioletBookingConfirmDiscountAdapter(menuController)
        recyclerDiscount.adapter = discountsAdapter
    }

    private fun showDiscountContainer() {
        // Scales the container to full size and makes it visible when the animation starts; if it
        // is already visible at scale 1, repeated calls change nothing on screen.
        discountContainer.animate()
            .withStartAction {
                discountContainer.setVisible(true)
            }
            .scaleX(1f)
            .scaleY(1f)
            .start()
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandGradient = menuController.getBrandGradient()
        // Only the confirm button gets the gradient here; unlike the substance variant, no coupon
        // view styling is applied.
        confirmButton.background = substanceButtonBg(resources, brandGradient)
    }

    override fun initPaymentRecycler() {
        super.initPaymentRecycler()
        // Adds a violet line divider between payment method rows after the base has set up
        // recyclerPayments.
        val divider = ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)
        recyclerPayments.addItemDecoration(LineDividerItemDecorator(divider))
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // The total is shown only when currencies are configured
        totalPrice.setVisible(!menuController.appConfigStorage().availableCurrencies().isEmptyOrNullCollection())
        // Reads back the visibility just set, so getSubstanceTotalPrice is called only when
        // currencies exist.
        if (totalPrice.isVisible()) {
            totalPrice.text = presenter.getSubstanceTotalPrice()
        }
    }

    override fun selectCashButton() {
        // With cash active, cash gets a violet_green fill and border with white text, and credit
        // card gets a white fill with text and border both in violet_payment_method_border.
        val activeButtonBgColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val activeButtonBorderColor = activeButtonBgColor
        val inactiveButtonBgColor = Color.WHITE
        val inactiveButtonBorderColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        colorifyButton(creditCardButton, inactiveButtonBgColor, inactiveButtonBorderColor, inactiveButtonBorderColor)
        colorifyButton(cashButton, activeButtonBgColor, activeButtonBorderColor, inactiveButtonBgColor)
    }

    override fun selectCreditCardButton() {
        val activeButtonBgColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val activeButtonBorderColor = activeButtonBgColor
        val inactiveButtonBgColor = Color.WHITE
        val inactiveButtonBorderColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        // Mirror of selectCashButton with the roles of the two buttons swapped.
        colorifyButton(creditCardButton, activeButtonBgColor, activeButtonBorderColor, inactiveButtonBgColor)
        colorifyButton(cashButton, inactiveButtonBgColor, inactiveButtonBorderColor, inactiveButtonBorderColor)
    }

    /**
     * Changes colors on the button's current background instead of replacing the drawable, then
     * sets the label color.
     */
    private fun colorifyButton(button: Button, backgroundColor: Int, borderColor: Int, textColor: Int) {
        button.colorizeBackgroundShape(backgroundColor)
        button.colorizeBackgroundStroke(borderColor)
        button.setTextColor(textColor)
    }

    override fun updateServices(calendarItem: CalendarItem) {
        // Does not call super, so the discount breakdown below replaces the base handling of a
        // service update entirely.
        showDiscountContainer()
        // Copies the text currently in totalPrice, which this method never changes, so the
        // subtotal keeps whatever fillViews or the base last set there.
        subtotalView.text = totalPrice.text
        // The new total goes to totalView inside the discount container, not to totalPrice.
        totalView.text = presenter.getSubstanceTotalPrice()
        // Only services with old prices are listed as discounts
        val discountItems = calendarItem.services
            .filter { !it.oldPrices.isEmptyOrNullCollection() }
        discountsAdapter.setData(discountItems)
    }

    /**
     * Reuses the substance payment panel variant with the given total and deposit.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_confirm_violet

    companion object {
        private val TAG = "VioletBookingConfirmFragment"

        fun getTAG() = TAG

        /**
         * Uses the same argument keys as the substance variant, stored in the Bundle so Android
         * restores them when it recreates the fragment.
         */
        fun newInstance(
            calendarItem: CalendarItem,
            selectedStaffId: Int
        ): VioletBookingConfirmFragment {
            val fragment = VioletBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = args
            return fragment
        }
    }
}
