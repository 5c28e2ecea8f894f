/*
 * Parcelable chat participant with Gson field names; @Parcelize generates the parceling code from
 * the constructor properties, so these five fields are what a Parcel carries.
 */
package com.ralvevex.app7548.model.chat.chatmember

import android.os.Parcelable
import com.ralvevex.app7548.model.chat.MemberType
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatMember @JvmOverloads constructor(
    @SerializedName("id") var id: Int,
    @SerializedName("memberType") var memberType: MemberType,
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("lastName") var lastName: String? = null,
    @SerializedName("imageName") var imageName: String? = null
) : Parcelable
