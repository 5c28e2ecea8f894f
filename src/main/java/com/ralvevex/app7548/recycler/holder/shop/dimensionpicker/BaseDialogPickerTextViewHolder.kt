/*
 * Base for dialog picker rows that show an option as text. Each bind sets the label and makes a
 * tap report the option and whether its picker state is SELECTED.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.support.annotation.CallSuper
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.model.shop.productdetails.option.PickerValueState

abstract class BaseDialogPickerTextViewHolder(itemView: View) : BaseDialogPickerViewHolder(itemView) {

    private val dimensionsText: TextView = itemView.findViewById(R.id.dimensionsText)

    @CallSuper
    override fun bind(option: Option, dimensionClickedListener: (option: Option, isSelected: Boolean) -> Unit) {
        dimensionsText.run {
            // The selected flag is computed when the tap happens, from the option this bind
            // captured.
            setOnClickListener { dimensionClickedListener(option, isSelected(option)) }
            // A null value clears the label rather than keeping a recycled row's old text.
            text = option.value
        }
    }

    private fun isSelected(option: Option) = option.pickerValueState == PickerValueState.SELECTED
}
