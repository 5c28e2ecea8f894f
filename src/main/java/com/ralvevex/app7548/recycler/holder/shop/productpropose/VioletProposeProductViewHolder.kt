/*
 * Adds a discount badge to the base propose-product row. After the base bind, the badge value
 * comes from the lowest-price dimension for the selected currency when the product has dimensions.
 * Otherwise it comes from the product's own discount. Every path without a discount hides the
 * badge, so a recycled row never keeps a stale one.
 */
package com.ralvevex.app7548.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app7548.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app7548.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app7548.util.extension.android.setVisible

class VioletProposeProductViewHolder(itemView: View, val menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController) {

    override fun bind(model: AdditionalProduct) {
        super.bind(model)
        with(itemView) {
            if (model.hasAnyDimension) {
                val selectedCurrency = menuController.currency
                // The cast throws ClassCastException if a model with dimensions is not a
                // BaseProductModel. A null result means no dimension was found, and the badge is
                // hidden.
                val dimension = (model as BaseProductModel).lowestPriceDimension(selectedCurrency.id())
                if (dimension != null) {
                    if (dimension.isDiscounted) {
                        showDiscountView(
                            dimension.discount.toInt(),
                            findViewById<TextView>(R.id.discountBadgeView)
                        )
                    } else findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
                } else findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
            } else {
                if (model.isDiscounted) {
                    showDiscountView(
                        model.discount.toInt(),
                        findViewById<TextView>(R.id.discountBadgeView)
                    )
                } else findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
            }
        }
    }

    /**
     * This is reached only for discounted items. It must set the badge visible again, because an
     * earlier bind of this recycled view may have hidden it.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        // The Int discount fills the format slot of DISCOUNT_BADGE_PLACEHOLDER through getString's
        // format arguments.
        val discountPlaceholder = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
        discountBadgeView.text = discountPlaceholder
    }
}
