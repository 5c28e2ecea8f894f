/*
 * A base for product list holders that handles the discount badge shared by every list cell.
 * Subclasses bind their own views and then call this bind, which shows or hides the badge.
 */
package com.ralvevex.app7548.recycler.holder.shop.productlist

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.extension.android.setVisible

abstract class BaseProductListViewHolder(itemView: View, val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val discountBadgeView: TextView = itemView.findViewById(R.id.discountBadgeView)

    /**
     * Marked CallSuper because subclasses must call it, or the badge keeps the state from a
     * recycled row.
     */
    @CallSuper
    open fun bind(model: ProductModel) {
        with(discountBadgeView) { this.showDiscountBadgeIfNeed(model) }
    }

    private fun TextView.showDiscountBadgeIfNeed(model: ProductModel) {
        // A product with dimensions takes its discount from the first dimension only. The
        // product-level discount is used only when it has no dimensions.
        if (model.hasAnyDimension) {
            val firstDimension = model.dimensions?.firstOrNull()
            // A null or empty dimensions list hides the badge, just as an undiscounted first
            // dimension does.
            if (firstDimension != null && firstDimension.isDiscounted) showDiscountView(firstDimension.discount.toInt()) else this.setVisible(false)
        } else {
            if (model.isDiscounted) showDiscountView((model.discount.toInt())) else this.setVisible(false)
        }
    }

    private fun TextView.showDiscountView(discount: Int) {
        this.setVisible(true)
        // The discount is passed to the placeholder string as an Int.
        this.text = context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}
