/*
 * A bottom sheet that lets the user choose between paying the full price and paying a deposit, and
 * reports that choice when confirm is pressed. Subclasses supply the layout, build the two option
 * views from the amounts and style whichever one is selected. The base reads both amounts from the
 * fragment arguments in onViewCreated and passes them to initViews. It then selects the full price
 * by default. The option click helpers keep isFull and the attention block in step, and the
 * confirm click hands isFull to the registered listener.
 */
package com.ralvevex.app7548.fragment.booking.confirm.paymentpanel

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible

import timber.log.Timber

abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    protected val confirmButton by view<Button>(R.id.confirm_button_panel)
    protected val containerAttention by view<LinearLayout>(R.id.container_attention)

    protected lateinit var menuController: MenuController

    /**
     * True means the full price is chosen. This matches the default selection made in
     * onViewCreated, and the confirm click passes this value on.
     */
    protected var isFull = true

    /**
     * Must be set through setOnConfirmButtonClickListener before confirm is tapped. Otherwise the
     * click reads an uninitialized lateinit property and throws.
     */
    private lateinit var onConfirmButtonClickListener: OnConfirmButtonClickListener

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // Set here, so subclasses can use the controller from onViewCreated onward, for example in
        // initViews.
        menuController = castActivity(activity, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must have been set, as newInstance does, or this throws. A missing amount key
        // reads as 0.0 from Bundle.getDouble.
        with (arguments!!) {
            initViews(getDouble(EXTRA_TOTAL_PRICE), getDouble(EXTRA_DEPOSIT))
        }

        // Runs after initViews so the option views are already filled before the default
        // full-price styling is applied.
        selectTotalPrice()
        confirmButton.isEnabled = true
        confirmButton.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            // Disabled on tap so a second tap cannot report the choice twice. It is enabled again
            // only when the view is recreated.
            confirmButton.isEnabled = false
            onConfirmButtonClickListener.onConfirmButtonClicked(isFull)
        }
    }

    abstract fun initViews(totalPrice: Double, deposit: Double)

    abstract fun selectTotalPrice()

    abstract fun selectDeposit()

    /**
     * The option views' click listeners call these two helpers. Each helper updates the styling,
     * the attention block and isFull together.
     */
    protected fun onTotalPriceClicked() {
        Timber.d("onTotalPriceClicked")
        selectTotalPrice()
        containerAttention.setVisible(false)
        isFull = true
    }

    protected fun onDepositClicked() {
        Timber.d("onDepositClicked")
        selectDeposit()
        containerAttention.setVisible(true)
        isFull = false
    }

    fun setOnConfirmButtonClickListener(onConfirmButtonClickListener: OnConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener
    }

    interface OnConfirmButtonClickListener {
        fun onConfirmButtonClicked(isFull: Boolean)
    }

    companion object {
        const val EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE"
        const val EXTRA_DEPOSIT = "EXTRA_DEPOSIT"

        val TAG: String = "BasePaymentPanelFragment"
    }
}
