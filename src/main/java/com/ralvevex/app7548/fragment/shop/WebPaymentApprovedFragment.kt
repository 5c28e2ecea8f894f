/*
 * Shows a confirmation screen once a web payment has been approved, inside a host that must be a
 * MenuActivity. newInstance stores the fromShop flag in the arguments bundle. onViewCreated styles
 * the toolbar, the status bar and the thanks button with the controller's brand color. A tap on
 * the button reads the flag back to choose between the purchase and booking completion handlers,
 * and the drawer stays disabled on this screen.
 */
package com.ralvevex.app7548.fragment.shop

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.activity.menu.PaymentCompletionHelper
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.stylefactory.filledRoundedButtonBg
import timber.log.Timber
import com.ralvevex.app7548.util.extension.android.requireView

class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {
        val TAG = WebPaymentApprovedFragment::class.java.simpleName!!
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

        /**
         * The flag goes into the arguments rather than a field, so the framework restores it when
         * the fragment is recreated.
         */
        fun newInstance(fromShop: Boolean): WebPaymentApprovedFragment {
            return WebPaymentApprovedFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_FROM_SHOP, fromShop)
                }
            }
        }
    }

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the host activity is not a MenuActivity, and every later
        // use of menuController depends on this assignment running first.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_payment_approved, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val thanksBtn = requireView().findViewById<TextView>(R.id.thanksBtn)
        // The rounded background is built from the view's resources and the controller's current
        // brand color.
        thanksBtn.resources.apply { thanksBtn.background =
                filledRoundedButtonBg(this, menuController.brandColor) }
        thanksBtn.setOnClickListener {
            onThanksClicked()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.PAYMENT)
    }

    private fun onThanksClicked() {
        Timber.d("onThanksClicked")
        // A missing bundle or key yields false, so booking is the default path: newInstance(true)
        // completes a purchase and newInstance(false) completes a booking.
        if (arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false) {
            PaymentCompletionHelper.onPurchaseCompleted(menuController)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
