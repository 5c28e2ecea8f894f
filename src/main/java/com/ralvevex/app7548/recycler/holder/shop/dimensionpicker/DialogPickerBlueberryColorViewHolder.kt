package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.util.optionpicker.BlueberrySetupOptionsPerformer

import de.hdodenhof.circleimageview.CircleImageView

class DialogPickerBlueberryColorViewHolder(itemView: View) : BaseDialogPickerColorViewHolder(itemView) {
    override fun bind(option: Option, dimensionClickedListener: (option: Option, isSelected: Boolean) -> Unit) {
        super.bind(option, dimensionClickedListener)
        // A null value is passed as an empty string, as in the Substance color holder. A new
        // performer is created on each bind.
        BlueberrySetupOptionsPerformer().setupColorValueState(option.pickerValueState,
                itemView.findViewById<CircleImageView>(R.id.dimensionColorIv), option.value ?: "")
    }
}
