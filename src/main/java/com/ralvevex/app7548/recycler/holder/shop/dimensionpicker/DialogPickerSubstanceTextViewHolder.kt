/*
 * Substance-style text cell for the dialog picker. After the base bind sets the label and tap, a
 * new performer styles the text view and its ConstraintLayout root from the picker state and the
 * brand color.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.support.constraint.ConstraintLayout
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.util.optionpicker.SubstanceSetupOptionsPerformer

class DialogPickerSubstanceTextViewHolder(itemView: View, private val brandColor: Int) : BaseDialogPickerTextViewHolder(itemView) {

    override fun bind(option: Option, dimensionClickedListener: (option: Option, isSelected: Boolean) -> Unit) {
        super.bind(option, dimensionClickedListener)
        // Unlike the Blueberry and Violet text cells, this one also passes the row's root layout
        // to the performer.
        SubstanceSetupOptionsPerformer().setupTextValueState(itemView.findViewById(
                R.id.dimensionsText), option.pickerValueState, brandColor,
                itemView.findViewById<ConstraintLayout>(R.id.itemSubstanceDimensionTextRoot))
    }
}
