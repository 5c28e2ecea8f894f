/*
 * Base for dialog picker rows that show an option as a color swatch. The swatch view is looked up
 * once per holder, and each bind makes a tap on it report the option and whether it is selected.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.support.annotation.CallSuper
import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.model.shop.productdetails.option.PickerValueState

abstract class BaseDialogPickerColorViewHolder(itemView: View) : BaseDialogPickerViewHolder(itemView) {

    private val dimensionColorIv: ImageView = itemView.findViewById(R.id.dimensionColorIv)

    @CallSuper
    override fun bind(option: Option, dimensionClickedListener: (option: Option, isSelected: Boolean) -> Unit) {
        dimensionColorIv.setOnClickListener {
            // The selected flag is computed when the tap happens, not when bind runs.
            dimensionClickedListener(option, isSelected(option))
        }
    }

    private fun isSelected(option: Option) = option.pickerValueState == PickerValueState.SELECTED
}
