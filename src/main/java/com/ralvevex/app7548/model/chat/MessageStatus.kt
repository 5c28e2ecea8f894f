/*
 * Tracks a message's delivery state; fromValue maps the statusValue codes -1, 1 and 2, while Gson
 * uses the separate JSON names "0" for SENT and "1" for SEEN.
 */
package com.ralvevex.app7548.model.chat

import com.google.gson.annotations.SerializedName

enum class MessageStatus(val statusValue: Int) {
    NOT_SENT(-1),
    @SerializedName("0") SENT(1),
    @SerializedName("1") SEEN(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): MessageStatus {
            // -1 is caught before the when, so only 1 and 2 reach it; for example 0 or 3 throws.
            return if (value != -1) {
                when(value) {
                    1 -> SENT
                    2 -> SEEN
                    else -> throw IllegalArgumentException("No enum value for $value")
                }
            } else {
                NOT_SENT
            }
        }
    }
}
