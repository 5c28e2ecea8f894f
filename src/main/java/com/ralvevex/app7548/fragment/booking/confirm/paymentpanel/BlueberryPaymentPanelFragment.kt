/*
 * Blueberry-styled payment panel with two buttons showing the total price and the deposit, each
 * labelled and formatted in the menu controller's currency. Tapping either button goes through the
 * base class handlers. The selected button is filled with the brand colour and given white text,
 * while the other gets a bordered background and dark text. The base onViewCreated fills and
 * selects the options first, and only after that is the confirm button tinted.
 */
package com.ralvevex.app7548.fragment.booking.confirm.paymentpanel

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.stylefactory.borderedButtonBg
import com.ralvevex.app7548.util.colorizeButtons
import com.ralvevex.app7548.util.formatPrice

class BlueberryPaymentPanelFragment : BasePaymentPanelFragment() {

    private val totalPriceView by view<Button>(R.id.total_price)
    private val depositView by view<Button>(R.id.deposit)

    override fun getLayoutRes(): Int = R.layout.fragment_booking_payment_panel_blueberry

    companion object {
        /**
         * Stores both amounts under the base class keys that its onViewCreated reads back.
         * Building the fragment any other way leaves the arguments null.
         */
        fun newInstance(totalPrice: Double, deposit: Double): BlueberryPaymentPanelFragment {
            return BlueberryPaymentPanelFragment().apply {
                val args = Bundle().apply {
                    putDouble(BasePaymentPanelFragment.EXTRA_TOTAL_PRICE, totalPrice)
                    putDouble(BasePaymentPanelFragment.EXTRA_DEPOSIT, deposit)
                }
                arguments = args
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super, once the base has set up the options, so only the confirm button's
        // brand tint is added here.
        colorizeButtons(menuController.getBrandColor(), confirmButton)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(totalPrice: Double, deposit: Double) {
        totalPriceView.apply {
            text = getString(R.string.BOOKING_TOTAL_PRICE) + " " + formatPrice(menuController.currency,
                    totalPrice)
            setOnClickListener { onTotalPriceClicked() }
        }

        depositView.apply {
            // Hidden only when the deposit is exactly 0.0, so newInstance(120.0, 0.0) shows just
            // the total price. Text and the click listener are still set on the hidden button.
            setVisible(deposit != 0.0)
            text = getString(R.string.BOOKING_DEPOSIT) + " " + formatPrice(menuController.currency, deposit)
            setOnClickListener { onDepositClicked() }
        }
    }

    /**
     * Mirror of selectDeposit with the two buttons swapped. A styling change in one needs the
     * matching change in the other. Inside apply, resources and context refer to the button.
     */
    override fun selectTotalPrice() {
        val brandColor = menuController.getBrandColor()
        totalPriceView.apply {
            colorizeButtons(brandColor, this)
            setTextColor(Color.WHITE)
        }
        depositView.apply {
            background = borderedButtonBg(resources, brandColor)
            setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        }
    }

    /**
     * Reached through onDepositClicked. It fills the deposit button and gives the total price
     * button the bordered, unselected look.
     */
    override fun selectDeposit() {
        val brandColor = menuController.getBrandColor()
        depositView.apply {
            colorizeButtons(brandColor, this)
            setTextColor(Color.WHITE)
        }
        totalPriceView.apply {
            background = borderedButtonBg(resources, brandColor)
            setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        }
    }
}
