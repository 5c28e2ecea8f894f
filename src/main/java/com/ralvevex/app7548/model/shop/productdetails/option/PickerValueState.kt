package com.ralvevex.app7548.model.shop.productdetails.option

/**
 * How an option shows in the dimension picker. ROption stores the ordinal, so the order is fixed.
 */
enum class PickerValueState {
    SELECTED, UNSELECTED, DISABLE
}
