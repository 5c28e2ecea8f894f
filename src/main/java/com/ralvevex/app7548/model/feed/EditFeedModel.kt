package com.ralvevex.app7548.model.feed

import com.google.gson.annotations.SerializedName
import com.ralvevex.app7548.model.OpenGraph
import com.ralvevex.app7548.model.serverattachment.ServerAttachment

/**
 * Body of a post edit and the server's answer to it.
 */
data class EditFeedModel(@SerializedName("id") var id: Int = 0,
                         @SerializedName("description") var description: String? = null,
                         @SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
                         @SerializedName("openGraph") var openGraph: OpenGraph? = null) {

    /**
     * The description under the name that the stored copy and the feed list use.
     */
    var text: String?
        get() = description
        set(value) { description = value }
}
