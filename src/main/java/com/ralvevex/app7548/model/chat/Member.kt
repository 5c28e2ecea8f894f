/*
 * Pairs a nullable member id with its MemberType, read from JSON by Gson and passable between
 * Android components as a Parcelable.
 */
package com.ralvevex.app7548.model.chat

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Member(@SerializedName("id") val id: Int?,
                  @SerializedName("memberType") val memberType: MemberType) : Parcelable
