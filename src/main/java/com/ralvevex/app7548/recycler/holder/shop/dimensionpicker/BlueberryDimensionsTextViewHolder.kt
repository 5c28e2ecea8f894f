/*
 * Binds an option as a row with its name and text value, and hides the divider when the row is
 * selected.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.util.extension.android.setVisible

class BlueberryDimensionsTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        with(itemView) {
            findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
            // A null value leaves the value text unchanged, so a recycled row keeps its earlier
            // value.
            option.value?.let { value ->
                findViewById<TextView>(R.id.dimensionValueTv).text = value
            }
            findViewById<View>(R.id.itemDivider).setVisible(isSelected.not())
        }
    }
}
