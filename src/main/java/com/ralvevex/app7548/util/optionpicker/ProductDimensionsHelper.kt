/*
 * Builds the picker data for a product's dimensions. Every dimension with a positive quantityValue
 * has its options grouped by option name into an insertion-ordered map. Each option's
 * pickerValueState is set from the current selection in the same pass. getDimensionsModels turns
 * that map into indexed DimensionsModel entries, and getDimensionByOption finds the dimension that
 * matches a chosen set of options. Options are changed in place, so a later dimension overwrites
 * the state that an earlier one set on the same Option instance.
 */
package com.ralvevex.app7548.util.optionpicker

import com.ralvevex.app7548.model.shop.DimensionsModel
import com.ralvevex.app7548.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7548.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel

/**
 * Returns one model per distinct option name, indexed from 0 in the order the names were first
 * met, and an empty list when there are no dimensions. For example, dimensions [Red, S] and [Blue,
 * S] give (0, "Red"), (1, "S") and (2, "Blue").
 */
fun getDimensionsModels(productModel: ProductModel, selectedOption: MutableList<Option>?): List<DimensionsModel> {
    val dimensionsModels = mutableListOf<DimensionsModel>()
    val groupedHashMap = groupDataIntoHashMap(productModel, selectedOption)

    groupedHashMap.keys.withIndex().forEach {
        // The !! cannot fail here, because the key comes from this same map's key set.
        val dimensionsModel = DimensionsModel(it.index, it.value, groupedHashMap[it.value]!!)
        dimensionsModels.add(dimensionsModel)
    }

    return dimensionsModels
}

fun getDimensionByOption(productModel: ProductModel, selectedOptions: List<Option>): Dimension? {
     // An empty selection matches the first dimension, since containsAll of an empty list is true.
     // Null dimensions or no match give null.
     return productModel.dimensions?.firstOrNull { it.options.containsAll(selectedOptions) }
}

private fun groupDataIntoHashMap(productModel: ProductModel, selectedOption: MutableList<Option>?): MutableMap<String, MutableList<Option>> {
    productModel.dimensions?.let { dimensions ->
        return LinkedHashMap<String, MutableList<Option>>().apply {
            dimensions.forEach {
                // Dimensions with a quantityValue of zero or less are skipped entirely, so their
                // options are neither grouped nor given a state.
                if (it.quantityValue > 0) {
                    group(it, this, selectedOption, dimensions)
                }
            }
        }
    }

    return LinkedHashMap<String, MutableList<Option>>()
}

fun group(dimension: Dimension, groupedHashMap: MutableMap<String, MutableList<Option>>, selectedOption: MutableList<Option>?, dimensions: MutableList<Dimension>) {
    dimension.options.forEach {
        val option = it
        // All options with a null name share one key.
        val opt = it.name ?: ""

        // if the key is already in the HashMap just update the the value of the map
        // with added entry in the list whose key is this group
        if (groupedHashMap.containsKey(opt)) {
            val options = groupedHashMap[opt]!!
            // The equality check keeps an option from being listed twice when several dimensions
            // hold it.
            if (options.contains(option).not()) {
                options.add(option)
            }
        } else {
            groupedHashMap[opt] = arrayListOf(option)
        }
    }

    if (dimension.quantityValue == 0 || dimension.isOutOfStock()) {
        dimension.options.setupState(PickerValueState.DISABLE)
    } else {
        setOptionsState(dimension.options, selectedOption, dimensions)
    }
}

fun setOptionsState(availableOptions: MutableList<Option>?, selectedOptions: MutableList<Option>?, dimensions: MutableList<Dimension>) {
    // With a selection, only the first selected option drives the states, and isMoreThanOne is
    // true whenever two or more options are selected. With no selection, every option of the
    // dimension becomes UNSELECTED.
    if (!selectedOptions.isNullOrEmpty())
        selectedOptions.forEach {
            setupState(dimensions, availableOptions, selectedOptions?.first(), selectedOptions?.size != 1)
        }
    else
        setupState(dimensions, availableOptions, null, false)
}

private fun MutableList<Option>?.setupState(state: PickerValueState) = this?.forEach { it.pickerValueState = state }
private fun MutableList<Option>.setupState(name: String?, state: PickerValueState) = this.filter { it.name == name }.forEach { it.pickerValueState = state }
fun setupState(dimensions: MutableList<Dimension>, availableOptions: MutableList<Option>?, selectedOption: Option?, isMoreThanOne: Boolean) {
    // This is true when this dimension holds the selected option. That sends all its options
    // through setupSelectedState, and otherwise through the pairing rules in setupDisableState.
    val hasSelectedOption = availableOptions?.contains(selectedOption) ?: false
    availableOptions?.forEach { availableOption ->
        selectedOption?.let { selected ->
            if (hasSelectedOption) {
                setupSelectedState(selected, availableOption, isMoreThanOne)
            } else {
                setupDisableState(availableOptions, availableOption, dimensions, selected, isMoreThanOne)
            }
        } ?: run {
            availableOption.pickerValueState = PickerValueState.UNSELECTED
        }
    }
}

fun setupDisableState(availableOptions: MutableList<Option>, availableOption: Option, dimensions: MutableList<Dimension>, selectedOption: Option, isMoreThanOne: Boolean) {
    availableOption.apply {
        // An option stays UNSELECTED only when exactly one option is selected and some dimension
        // holds both that option and the selection. For example, with Red selected, M in [Blue, M]
        // stays UNSELECTED if a dimension [Red, M] exists, while Blue is disabled unless some
        // dimension pairs Red and Blue.
        pickerValueState = if (isMoreThanOne.not() && availableOptions.contains(availableOption) && isOptionUseWithSelected(dimensions, selectedOption, availableOption)) {
            // ---- unselected state ----
            PickerValueState.UNSELECTED;
        } else {
            // ---- disable state ----
            PickerValueState.DISABLE;
        }
    }
}

fun setupSelectedState(selectedOption: Option, option: Option, isMoreThanOne: Boolean) {
    option.apply {
        // The option equal to the selection becomes SELECTED. The rest of its dimension stay
        // UNSELECTED for a single selection and become DISABLE when several options are selected.
        pickerValueState = if (selectedOption == this) {
            PickerValueState.SELECTED
        } else {
            if (isMoreThanOne) PickerValueState.DISABLE else PickerValueState.UNSELECTED
        }
    }
}

/**
 * Matching uses equality, and any dimension listing both options counts, whatever its
 * quantityValue.
 */
fun isOptionUseWithSelected(dimensions: MutableList<Dimension>, selectedOption: Option, availableOption: Option): Boolean =
        dimensions.any { it.options.contains(selectedOption) && it.options.contains(availableOption) }
