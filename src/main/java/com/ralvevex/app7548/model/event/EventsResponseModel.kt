package com.ralvevex.app7548.model.event

import com.google.gson.annotations.SerializedName

/**
 * One page of events; isLast tells that no further page should be requested.
 */
data class EventsResponseModel(
        @SerializedName("data") val data: MutableList<Event>,
        @SerializedName("isLast") val isLast: Boolean
)
