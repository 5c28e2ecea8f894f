/*
 * Substance-style color cell for the dialog picker. After the base bind wires the tap, a new
 * Substance performer styles the swatch and its FrameLayout root from the picker state, the color
 * value and the brand color.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.util.optionpicker.SubstanceSetupOptionsPerformer

import de.hdodenhof.circleimageview.CircleImageView

class DialogPickerSubstanceColorViewHolder(itemView: View, private val brandColor: Int) : BaseDialogPickerColorViewHolder(itemView) {

    override fun bind(option: Option, dimensionClickedListener: (option: Option, isSelected: Boolean) -> Unit) {
        super.bind(option, dimensionClickedListener)
        // A null option value is passed as an empty string, and a new performer is created on each
        // bind.
        SubstanceSetupOptionsPerformer().setupColorValueState(option.pickerValueState,
                itemView.findViewById<CircleImageView>(R.id.dimensionColorIv), option.value ?: "", brandColor,
                itemView.findViewById<FrameLayout>(R.id.itemSubstanceDimensionColorRoot))
    }
}
