/*
 * Styles the selected payment provider from the menu controller's brand gradient: a stroke
 * background built from it and text in its first color. Unselected rows fall back to a fixed
 * default border and a fixed text color.
 */
package com.ralvevex.app7548.recycler.holder.payment

import android.support.v4.content.ContextCompat
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentTypeViewHolder(itemView: View, menuController: MenuController) : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        val brandGradient = menuController.getBrandGradient()
        val resources = paymentTypeBtn.resources
        paymentTypeBtn.background = substanceButtonStrokeBg(resources, brandGradient)
        // Only the first gradient color is used, since text takes a single color.
        paymentTypeBtn.setTextColor(brandGradient.colors[0])
    }

    override fun unSelectItem() {
        paymentTypeBtn.setBackgroundResource(R.drawable.border_item_default_substance)
        paymentTypeBtn.setTextColor(ContextCompat.getColor(paymentTypeBtn.context, R.color.substance_text_item_selected))
    }
}
