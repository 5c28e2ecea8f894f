/*
 * One recommended booking date, which Gson reads from the date field.
 */
package com.ralvevex.app7548.model.booking

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

data class RecommendedDate(
        @SerializedName("date") val date: LocalDateTime
)
