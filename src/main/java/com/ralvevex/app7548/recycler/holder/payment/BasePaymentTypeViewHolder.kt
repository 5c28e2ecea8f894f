/*
 * Base holder for one payment provider row. bind writes the provider's name on the button and then
 * applies the selected or unselected look, which each subclass defines.
 */
package com.ralvevex.app7548.recycler.holder.payment

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.purchase.PaymentProvider

abstract class BasePaymentTypeViewHolder(itemView: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val paymentTypeBtn = itemView.findViewById<Button>(R.id.payment_type_btn)

    /**
     * Holders are reused, so each pair must set the same properties, letting one undo what the
     * other applied.
     */
    abstract fun selectItem()
    abstract fun unSelectItem()

    @CallSuper
    open fun bind(paymentProvider: PaymentProvider, isSelected: Boolean) {
        paymentTypeBtn.text = paymentProvider.getName()
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
    }
}
