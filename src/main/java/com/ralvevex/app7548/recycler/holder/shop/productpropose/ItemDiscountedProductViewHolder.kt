/*
 * Shows one discounted product as its name, new price and struck-through old price. Both prices
 * are formatted with the Currency passed to bind, and the views are resolved through the view
 * delegate, not in init.
 */
package com.ralvevex.app7548.recycler.holder.shop.productpropose

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.settings.Currency
import com.ralvevex.app7548.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.formatPrice

class ItemDiscountedProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val discountedProductNameTv: TextView by view(R.id.discounted_product_name_tv)
    private val discountedProductNewPriceTv: TextView by view(R.id.discounted_product_price_tv)
    private val discountedProductOldPriceTv: TextView by view(R.id.discounted_product_old_price_tv)

    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        discountedProductNameTv.text = productModel.name
        // The strike-through bit is OR-ed into the existing paint flags, so the other flags are
        // kept. Rebinding a recycled view changes nothing further, and this holder never clears
        // the bit.
        discountedProductOldPriceTv.paintFlags = discountedProductOldPriceTv.paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)
        discountedProductOldPriceTv.text = formatPrice(currency, productModel.oldPrice)
        discountedProductNewPriceTv.text = formatPrice(currency, productModel.newPrice)
    }
}
