/*
 * Supplies a distinct color for each purchase status and formats the id and the total price
 * through string resources.
 */
package com.ralvevex.app7548.recycler.holder.history.purchase.purchaselist

import android.support.v4.content.ContextCompat
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7548.util.formatPrice

class BlueberryMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    /**
     * The four colors are resolved once per holder at construction, so bind only reads cached
     * values.
     */
    private val statusNewColor = ContextCompat.getColor(root.context, R.color.purchase_status_new)
    private val statusInProgressColor = ContextCompat.getColor(root.context, R.color.purchase_status_in_progress)
    private val statusDeliveredColor = ContextCompat.getColor(root.context, R.color.purchase_status_delivered)
    private val statusReturnedColor = ContextCompat.getColor(root.context, R.color.purchase_status_returned)

    override fun getStatusNewColor() = statusNewColor

    override fun getStatusInProgressColor() = statusInProgressColor

    override fun getStatusDeliveredColor() = statusDeliveredColor

    override fun getStatusReturnedColor() = statusReturnedColor

    override fun bind(model: PurchaseModel) {
        super.bind(model)
        // Runs after super.bind has filled the date and status; the id and price go into format
        // strings, with the id passed as text.
        purchaseIdTv.text = purchaseIdTv.context.getString(R.string.ID, model.id.toString())
        priceView.text = priceView.context.getString(R.string.PURCHASE_TOTAL_PRICE_BLUEBERRY, formatPrice(model.currency, model.price))
    }
}
