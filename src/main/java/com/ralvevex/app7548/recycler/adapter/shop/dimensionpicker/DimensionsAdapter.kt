package com.ralvevex.app7548.recycler.adapter.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.model.shop.DimensionsModel
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

/**
 * Keeps the options picked for a product, one per option name, and shows the picked options of
 * the last confirmed selection with the template's dimension rows.
 */
class DimensionsAdapter(private val template: AbstractShopTemplate) : RecyclerView.Adapter<BaseDimensionViewHolder>() {

    companion object {
        private const val TEXT_VIEW_TYPE = 0
        private const val COLOR_VIEW_TYPE = 1
    }

    /**
     * The working selection. The same list is handed out, so callers see later changes.
     */
    private val selectedOptions = ArrayList<Option>()
    private val shownOptions = ArrayList<Option>()

    fun getSelectedOptions(): ArrayList<Option> = selectedOptions

    /**
     * Selects all the given options, those of one dimension. Null clears the selection.
     */
    fun addAll(options: List<Option>?) {
        selectedOptions.clear()
        options?.let { selectedOptions.addAll(it) }
    }

    /**
     * A selected option replaces the one picked before under the same name.
     */
    fun addOrRemoveOption(option: Option, selected: Boolean) {
        selectedOptions.removeAll { it.name == option.name }
        if (selected) {
            selectedOptions.add(option)
        }
    }

    /**
     * Marks the selected options in the given models as selected. With canSelectedChanged the
     * rows show the current selection; otherwise they keep the last confirmed one.
     */
    fun setPreviousSelectedOptions(dimensionsModels: List<DimensionsModel>, canSelectedChanged: Boolean) {
        dimensionsModels.forEach { model ->
            model.options.filter { selectedOptions.contains(it) }.forEach { it.pickerValueState = PickerValueState.SELECTED }
        }
        if (canSelectedChanged) {
            shownOptions.clear()
            shownOptions.addAll(selectedOptions)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Option type 0 is a color, the other types are text
        return if (shownOptions[position].optionType == 0) COLOR_VIEW_TYPE else TEXT_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDimensionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == COLOR_VIEW_TYPE) {
            template.getDimensionColorViewHolder(inflater, parent)
        } else {
            template.getDimensionTextViewHolder(inflater, parent)
        }
    }

    override fun onBindViewHolder(holder: BaseDimensionViewHolder, position: Int) {
        val option = shownOptions[position]
        holder.bind(option, option.pickerValueState == PickerValueState.SELECTED)
    }

    override fun getItemCount(): Int = shownOptions.size
}
