package com.ralvevex.app7548.model.serverattachment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app7548.model.file.MediaSize
import kotlinx.android.parcel.Parcelize

/**
 * A file the server stores, as posts, events and chat messages carry it. type takes the
 * ServerAttachmentType codes. A video keeps its preview in thumbnail; a hosted video (YouTube,
 * Youku) keeps its page in url.
 */
@Parcelize
class ServerAttachment(@SerializedName("fileName") var fileName: String? = null,
                       @SerializedName("displayName") var displayName: String? = null,
                       @SerializedName("thumbnail") var thumbnail: String? = null,
                       @SerializedName("type") var type: Int? = null,
                       @SerializedName("length") var length: Long? = null,
                       @SerializedName("mediaSize") var mediaSize: MediaSize? = null,
                       @SerializedName("url") var url: String? = null) : Parcelable
