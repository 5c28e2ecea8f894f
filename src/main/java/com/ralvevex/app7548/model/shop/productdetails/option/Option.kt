package com.ralvevex.app7548.model.shop.productdetails.option

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * One characteristic of a dimension, e.g. name "Color" with value "#FF0000". optionType 0 is a
 * colour, 1 to 8 are text kinds. pickerValueState lies outside the constructor, so equal options of
 * different dimensions stay equal whatever their picker state.
 */
@Parcelize
data class Option(
    @SerializedName("id") var id: Long? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("value") var value: String? = null,
    @SerializedName("optionType") var optionType: Int = 0
) : Parcelable {

    @IgnoredOnParcel
    var pickerValueState: PickerValueState = PickerValueState.UNSELECTED
}
