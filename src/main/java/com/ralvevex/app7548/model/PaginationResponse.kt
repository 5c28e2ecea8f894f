/*
 * Gson fills one page from the keys isLast and data; isLast marks the final page, and out T makes
 * it covariant.
 */
package com.ralvevex.app7548.model

import com.google.gson.annotations.SerializedName

data class PaginationResponse<out T>(
        @SerializedName("isLast")
        val isLast: Boolean,

        @SerializedName("data")
        val data: List<T>
)
