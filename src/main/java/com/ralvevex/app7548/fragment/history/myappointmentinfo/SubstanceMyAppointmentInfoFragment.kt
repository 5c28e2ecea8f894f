/*
 * Supplies the Substance look for the shared appointment info screen. It provides its own layout
 * and divider, and wires the toolbar into the gradient toolbar layout. Deposit and discount come
 * back as bare formatted prices, with no label string around them.
 */
package com.ralvevex.app7548.fragment.history.myappointmentinfo

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

/**
 * Substance variant. The title goes to the gradient toolbar layout, and deposit and discount are
 * bare formatted prices next to their labels.
 */
class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    /**
     * Read from the layout on demand by the view delegate, so it needs the view to be created
     * first.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    companion object {
        fun newInstance(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
            val fragment = SubstanceMyAppointmentInfoFragment()
            fragment.arguments = getArgumentsBundle(appointmentId)
            return fragment
        }
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The title goes on substanceToolbar after initSubstanceToolbar has set it up, not on the
        // plain toolbar.
        substanceToolbar.setTitle(getString(R.string.APPOINTMENTS))
    }

    /**
     * Returns formatPrice's result for the appointment's currency and deposit, unlike the
     * Blueberry variant, which wraps it in a string resource.
     */
    override fun getDepositAmountText(): String = formatPrice(appointment.currency, appointment.deposit)

    override fun getDiscountAmountText(): String = formatPrice(appointment.currency, appointment.discount)

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_substance

    override fun getLayoutId(): Int = R.layout.fragment_my_appointment_info_substance
}
