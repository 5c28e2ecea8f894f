/*
 * Supplies the Blueberry look for the shared appointment info screen. It provides its own layout
 * and divider drawable, and sets up the toolbar together with a separate status bar view. The
 * deposit and discount texts are built by placing the formatted price inside a label string
 * resource.
 */
package com.ralvevex.app7548.fragment.history.myappointmentinfo

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

/**
 * Blueberry variant. Deposit and discount are wrapped in their label strings.
 */
class BlueberryMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    /**
     * Read from the layout on demand by the view delegate, so it only works once this fragment's
     * view exists.
     */
    private val statusBar: View by view(R.id.status_bar)

    companion object {
        fun newInstance(appointmentId: Int): BlueberryMyAppointmentInfoFragment {
            val fragment = BlueberryMyAppointmentInfoFragment()
            // Arguments come from the base class helper, so every variant stores the appointment
            // id under the same key.
            fragment.arguments = getArgumentsBundle(appointmentId)
            return fragment
        }
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * formatPrice turns the appointment's currency and deposit into one price string, which fills
     * the placeholder of DEPOSIT_WITH_TEXT.
     */
    override fun getDepositAmountText(): String =
            getString(R.string.DEPOSIT_WITH_TEXT, formatPrice(appointment.currency, appointment.deposit))

    override fun getDiscountAmountText(): String =
            getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.currency, appointment.discount))

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_blueberry

    override fun getLayoutId(): Int = R.layout.fragment_my_appointment_info_blueberry
}
