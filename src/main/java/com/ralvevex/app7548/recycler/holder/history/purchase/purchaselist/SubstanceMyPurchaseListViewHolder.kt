/*
 * Shows every purchase status in one color and writes the id and formatted price as bare text,
 * without wrapping format strings.
 */
package com.ralvevex.app7548.recycler.holder.history.purchase.purchaselist

import android.support.v4.content.ContextCompat
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7548.util.formatPrice

class SubstanceMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    private val statusNewColor = ContextCompat.getColor(root.context, R.color.substance_profile_black_text)
    /**
     * Calling the getter here works because statusNewColor is initialized just above; the
     * remaining three colors therefore equal it, so every status renders alike.
     */
    private val statusInProgressColor = getStatusNewColor()
    private val statusDeliveredColor = getStatusNewColor()
    private val statusReturnedColor = getStatusNewColor()

    override fun getStatusNewColor() = statusNewColor

    override fun getStatusInProgressColor() = statusInProgressColor

    override fun getStatusDeliveredColor() = statusDeliveredColor

    override fun getStatusReturnedColor() = statusReturnedColor

    override fun bind(model: PurchaseModel) {
        super.bind(model)
        purchaseIdTv.text = model.id.toString()
        priceView.text = formatPrice(model.currency, model.price)
    }
}
