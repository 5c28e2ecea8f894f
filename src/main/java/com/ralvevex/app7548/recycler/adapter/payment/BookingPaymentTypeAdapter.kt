/*
 * Payment type list for booking. Selection and click reporting come from the base adapter, and
 * each row holder is built by the booking template, ignoring the second argument.
 */
package com.ralvevex.app7548.recycler.adapter.payment

import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.payment.BasePaymentTypeViewHolder

class BookingPaymentTypeAdapter(
        menuController: MenuController,
        onPaymentTypeClickListener: (Int) -> Unit
) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.bookingTemplate.getPaymentTypeViewHolder(viewGroup, menuController)
    }
}
