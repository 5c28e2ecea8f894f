/*
 * Shows a dimension option's value as plain text in the picker.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option

class SubstanceDimensionTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        // A null value leaves the text view empty.
        itemView.findViewById<TextView>(R.id.dimensionValueTv).text = option.value
    }
}
