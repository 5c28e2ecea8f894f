package com.ralvevex.app7548.model.shop

import android.os.Parcelable
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import kotlinx.android.parcel.Parcelize

/**
 * One picker row: the options sharing the name title, at position index.
 */
@Parcelize
data class DimensionsModel(val index: Int, val title: String, val options: List<Option>) : Parcelable
