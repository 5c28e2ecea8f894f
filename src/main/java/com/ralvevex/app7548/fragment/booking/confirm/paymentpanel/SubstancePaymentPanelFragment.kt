/*
 * Shows a payment panel where the user picks between paying the total price or a deposit. The
 * chosen option gets a filled brand-gradient background and white text, and the other gets a
 * stroked background and dark grey text. newInstance stores both amounts in the fragment
 * arguments. The overridden hooks fill in the formatted amounts, route clicks to the inherited
 * handlers and restyle both containers. menuController supplies the currency and the brand
 * gradient.
 */
package com.ralvevex.app7548.fragment.booking.confirm.paymentpanel

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentPanelFragment : BasePaymentPanelFragment() {

    private val containerTotalPrice: ConstraintLayout by view(R.id.container_total_price)
    private val containerDeposit: ConstraintLayout by view(R.id.container_deposit)
    private val labelTotalPrice: TextView by view(R.id.total_price_label)
    private val valueTotalPrice: TextView by view(R.id.total_price_value)
    private val labelDeposit: TextView by view(R.id.deposit_label)
    private val valueDeposit: TextView by view(R.id.deposit_value)

    companion object {

        // The amounts go under the keys EXTRA_TOTAL_PRICE and EXTRA_DEPOSIT, so any code that
        // reads the arguments must use the same strings.
        fun newInstance(totalPrice: Double, deposit: Double): SubstancePaymentPanelFragment {
            val fragment = SubstancePaymentPanelFragment()
            val args = Bundle()
            args.putDouble("EXTRA_TOTAL_PRICE", totalPrice)
            args.putDouble("EXTRA_DEPOSIT", deposit)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_payment_panel_substance
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the confirm button the same filled style as a selected option.
        confirmButton.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun initViews(totalPrice: Double, deposit: Double) {
        valueTotalPrice.text = formatPrice(menuController.currency, totalPrice)
        // The deposit row is hidden only when the deposit is exactly 0.0. For example,
        // newInstance(120.0, 0.0) shows just the total row. The deposit text and click listener
        // are still set while the row is hidden.
        containerDeposit.setVisible(deposit != 0.0)
        valueDeposit.text = formatPrice(menuController.currency, deposit)
        containerTotalPrice.setOnClickListener { onTotalPriceClicked() }
        containerDeposit.setOnClickListener { onDepositClicked() }
    }

    /**
     * This method and selectDeposit mirror each other and restyle both containers, so the earlier
     * selection's look is fully overwritten. A change to one should be matched in the other.
     */
    override fun selectTotalPrice() {
        val brandGradient = menuController.brandGradient
        containerDeposit.background = substanceButtonStrokeBg(resources, brandGradient)
        containerTotalPrice.background = substanceButtonBg(resources, brandGradient)
        // context!! throws if this runs while the fragment is detached.
        labelDeposit.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        valueDeposit.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        labelTotalPrice.setTextColor(Color.WHITE)
        valueTotalPrice.setTextColor(Color.WHITE)
    }

    override fun selectDeposit() {
        val brandGradient = menuController.brandGradient
        containerDeposit.background = substanceButtonBg(resources, brandGradient)
        containerTotalPrice.background = substanceButtonStrokeBg(resources, brandGradient)
        labelDeposit.setTextColor(Color.WHITE)
        valueDeposit.setTextColor(Color.WHITE)
        labelTotalPrice.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        valueTotalPrice.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
    }
}
