/*
 * Common type for dialog picker rows: each subclass binds one Option and sends taps to a listener
 * that gets the option and its selected flag.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app7548.model.shop.productdetails.option.Option

abstract class BaseDialogPickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(option: Option, dimensionClickedListener: (option: Option, isSelected: Boolean) -> Unit)
}
