/*
 * Common type for the non-dialog dimension rows, which bind an option along with a selection flag
 * given by the caller.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app7548.model.shop.productdetails.option.Option

abstract class BaseDimensionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(option: Option, isSelected: Boolean)
}
