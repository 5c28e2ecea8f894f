/*
 * Shows one product dimension as a titled horizontal list of its options. bind does nothing for a
 * null model. Otherwise it sets the title on the TitleListView and gives it a horizontal,
 * non-reversed LinearLayoutManager and an OptionRecyclerAdapter. The adapter is built from the
 * model, the selection callback and the menu controller that the holder keeps.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.DimensionsModel
import com.ralvevex.app7548.recycler.adapter.shop.dimensionpicker.OptionRecyclerAdapter
import com.ralvevex.app7548.view.ItemPickerView
import com.ralvevex.app7548.view.TitleListView

class PickerValuesViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {


    fun bind(dimensionsModel: DimensionsModel?, onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected) {
        // With a null model, a recycled row keeps its previous title and list.
        dimensionsModel?.let {
            initTitleListView(it, onDimensionItemSelected)
        }
    }
    
    private fun initTitleListView(dimensionModel: DimensionsModel, onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected) {
        with(itemView) {
            findViewById<TitleListView>(R.id.pickerItem).setTitle(dimensionModel.title)
            // A new layout manager and a new adapter are created on every bind.
            findViewById<TitleListView>(R.id.pickerItem).initRecycler(LinearLayoutManager(findViewById<TitleListView>(R.id.pickerItem).context,
                    LinearLayoutManager.HORIZONTAL, false),
                    OptionRecyclerAdapter(dimensionModel, onDimensionItemSelected, menuController))

        }
    }
}
