/*
 * Payment type list for the shop. The base adapter handles selection and reporting, and each
 * holder comes from the shop template, which receives a LayoutInflater built from the parent's
 * context along with the parent and the menu controller.
 */
package com.ralvevex.app7548.recycler.adapter.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.payment.BasePaymentTypeViewHolder

class ShopPaymentTypeAdapter(
        menuController: MenuController,
        onPaymentTypeClickListener: (Int) -> Unit
) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener)  {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.shopTemplate.getPaymentTypeViewHolder(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                menuController)
    }
}
