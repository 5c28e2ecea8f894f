package com.ralvevex.app7548.model.event

import android.os.Parcelable
import com.ralvevex.app7548.model.Location
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * An app event. endDate is null for an event without a set end. canSubscribe and isSubscribed
 * are the user's attend state as the server reports it.
 */
@Parcelize
data class Event(
        @SerializedName("id") val id: Long,
        @SerializedName("name") val name: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("location") val location: Location,
        @SerializedName("startDate") val startDate: LocalDateTime,
        @SerializedName("endDate") val endDate: LocalDateTime?,
        @SerializedName("isSubscribed") var isSubscribed: Boolean,
        @SerializedName("canSubscribe") var canSubscribe: Boolean,
        @SerializedName("attachments") val attachments: List<ServerAttachment>
) : Parcelable
