/*
 * Feeds one row per dimension model to the bottom picker. Each row is inflated from the shop
 * template's layout and bound with the shared OnDimensionItemSelected listener, so value taps from
 * every row reach the same listener. Rows change only through updateValues, which copies the
 * models into the adapter's own list, while the model objects themselves stay shared with the
 * caller.
 */
package com.ralvevex.app7548.recycler.adapter.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.DimensionsModel
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.PickerValuesViewHolder
import com.ralvevex.app7548.util.extension.android.inflate
import com.ralvevex.app7548.view.ItemPickerView

/**
 * One row per option name in the bottom picker, each with that name's values.
 */
class PickerValuesAdapter(private val menuController: MenuController,
                          private val onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected)
    : RecyclerView.Adapter<PickerValuesViewHolder>() {

    private val dimensionsModels = ArrayList<DimensionsModel>()

    /**
     * Replaces the rows with the given models.
     */
    fun updateValues(values: List<DimensionsModel>) {
        dimensionsModels.clear()
        dimensionsModels.addAll(values)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerValuesViewHolder {
        // viewType is ignored, so every row gets the same template-provided layout.
        return PickerValuesViewHolder(parent.inflate(menuController.shopTemplate.pickerAdapterValueItemLayoutId()), menuController)
    }

    override fun onBindViewHolder(holder: PickerValuesViewHolder, position: Int) {
        holder.bind(dimensionsModels[position], onDimensionItemSelected)
    }

    override fun getItemCount(): Int = dimensionsModels.size
}
