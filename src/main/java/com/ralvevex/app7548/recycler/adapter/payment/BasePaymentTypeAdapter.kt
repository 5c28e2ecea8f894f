/*
 * Base for payment provider lists, where subclasses only create the holder. It stores the
 * providers and binds each one with whether it is the selected row. A row click or selectFirstItem
 * moves the selection and reports that provider's type value to the listener.
 */
package com.ralvevex.app7548.recycler.adapter.payment

import android.support.v7.widget.RecyclerView
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.purchase.PaymentProvider
import com.ralvevex.app7548.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class BasePaymentTypeAdapter(
        protected val menuController: MenuController,
        protected val onPaymentTypeClickListener: (Int) -> Unit) : RecyclerView.Adapter<BasePaymentTypeViewHolder>() {

    private var lastSelectedPosition: Int = BasePaymentTypeAdapter.NO_SELECTED_POSITION
    private val loginTypes = mutableListOf<PaymentProvider>()

    companion object {
        private val NO_SELECTED_POSITION = 0
    }

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        holder.bind(loginTypes[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun getItemCount(): Int {
        return loginTypes.size
    }

    fun addAll(loginTypes: List<PaymentProvider>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    /**
     * This does nothing on an empty list. Otherwise it selects row 0 and reports its type, just as
     * a tap on that row would.
     */
    fun selectFirstItem() {
        if (loginTypes.isNotEmpty()) {
            onItemClicked(0)
        }
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onPaymentTypeClickListener.invoke(loginTypes[position].type.value())
    }

    /**
     * Both the new row and the previous row are refreshed, so the old row can redraw without its
     * selected state. Clicking the same row twice just notifies it twice.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
