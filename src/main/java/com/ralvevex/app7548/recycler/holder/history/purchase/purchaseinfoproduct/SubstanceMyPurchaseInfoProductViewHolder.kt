/*
 * Extends the shared product binding with a second price view for discounts. After the base
 * binding runs, it compares the regular and discounted prices, then either hides that view or
 * fills it and strikes its text through.
 */
package com.ralvevex.app7548.recycler.holder.history.purchase.purchaseinfoproduct

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.PurchaseAppProduct
import com.ralvevex.app7548.util.extension.android.setVisible

class SubstanceMyPurchaseInfoProductViewHolder(root: View,
                                               menuController: MenuController) : BaseMyPurchaseInfoProductViewHolder(root, menuController) {

    private val productPriceWithDiscount = root.findViewById<TextView>(R.id.product_price_with_discount)

    /**
     * Calls super first, so the base views are bound even when the early return is taken.
     */
    override fun initContent(model: PurchaseAppProduct) {
        super.initContent(model)
        // Equal prices mean no discount, so the extra price view is hidden.
        if (model.price == model.priceWithDiscount) {
            productPriceWithDiscount.setVisible(false)
            return
        }
        productPriceWithDiscount.setVisible(true)
        productPriceWithDiscount.text = model.priceWithDiscount.toString()
        // The strike-through flag is only added, never cleared, so it stays on a recycled view
        // that is hidden while prices match.
        productPriceWithDiscount.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
    }
}
