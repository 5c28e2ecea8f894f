/*
 * Maps message kinds to integer codes that match their Gson names "0" and "1"; fromValue throws
 * for any other Int.
 */
package com.ralvevex.app7548.model.chat

import com.google.gson.annotations.SerializedName

enum class MessageType(val value: Int) {
    @SerializedName("0") SIMPLE(0),
    @SerializedName("1") LOCATION(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): MessageType {
            return when(value) {
                0 -> SIMPLE
                1 -> LOCATION
                else -> throw IllegalArgumentException("No enum value for $value")
            }
        }
    }
}
