/*
 * Blueberry-style text cell for the dialog picker. The base bind sets the label and tap handler,
 * then a new performer styles the text for the option's picker state using the brand color.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.util.optionpicker.BlueberrySetupOptionsPerformer

class DialogPickerBlueberryTextViewHolder(itemView: View, private val brandColor: Int) : BaseDialogPickerTextViewHolder(itemView) {

    override fun bind(option: Option, dimensionClickedListener: (option: Option, isSelected: Boolean) -> Unit) {
        // CallSuper requires this call, and it supplies the label and the tap listener.
        super.bind(option, dimensionClickedListener)
        BlueberrySetupOptionsPerformer().setupTextValueState(itemView.findViewById(
                R.id.dimensionsText), option.pickerValueState, brandColor)
    }
}
