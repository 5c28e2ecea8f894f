/*
 * Violet-style text cell for the dialog picker. The base bind sets the label and tap, then a new
 * Violet performer styles the text for the option's picker state using the brand color.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.util.optionpicker.VioletSetupOptionsPerformer

class DialogPickerVioletTextViewHolder(itemView: View, private val brandColor: Int) : BaseDialogPickerTextViewHolder(itemView) {

    override fun bind(option: Option, dimensionClickedListener: (option: Option, isSelected: Boolean) -> Unit) {
        super.bind(option, dimensionClickedListener)
        // Only the text view is passed here, with no root container as the Substance variant has.
        VioletSetupOptionsPerformer().setupTextValueState(itemView.findViewById(
                R.id.dimensionsText), option.pickerValueState, brandColor)
    }
}
