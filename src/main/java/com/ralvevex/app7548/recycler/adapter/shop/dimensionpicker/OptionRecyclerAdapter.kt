/*
 * Lists every option of one dimension model in the picker. For each option it picks a color or
 * text holder from the shop template that the menu controller holds. The adapter keeps no
 * selection state of its own: each holder reports an option with its current selected flag, and
 * the adapter forwards the inverted flag to OnDimensionItemSelected. The model's options list is
 * read live, so its size and order must not change without a notify call.
 */
package com.ralvevex.app7548.recycler.adapter.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.DimensionsModel
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BaseDialogPickerViewHolder
import com.ralvevex.app7548.view.ItemPickerView

/**
 * The values of one option name in the bottom picker. A tap toggles the value: a selected value
 * is unselected, any other is selected.
 */
class OptionRecyclerAdapter(private val dimensionsModel: DimensionsModel,
                            private val onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected,
                            private val menuController: MenuController)
    : RecyclerView.Adapter<BaseDialogPickerViewHolder>() {

    companion object {
        private const val TEXT_VIEW_TYPE = 0
        private const val COLOR_VIEW_TYPE = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Option type 0 is a color, the other types are text
        return if (dimensionsModel.options[position].optionType == 0) COLOR_VIEW_TYPE else TEXT_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDialogPickerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val shopTemplate = menuController.shopTemplate
        return if (viewType == COLOR_VIEW_TYPE) {
            shopTemplate.getDialogPickerColorViewHolder(inflater, parent, menuController)
        } else {
            shopTemplate.getDialogPickerTextViewHolder(inflater, parent, menuController)
        }
    }

    override fun onBindViewHolder(holder: BaseDialogPickerViewHolder, position: Int) {
        // Example: tapping a value the holder reports as selected passes false, so the listener is
        // told to drop it; tapping an unselected value passes true.
        holder.bind(dimensionsModel.options[position]) { option, isSelected ->
            onDimensionItemSelected.onItemSelected(option, !isSelected)
        }
    }

    override fun getItemCount(): Int = dimensionsModel.options.size
}
