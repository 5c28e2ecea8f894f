package com.ralvevex.app7548.model.feed

import com.google.gson.annotations.SerializedName
import com.ralvevex.app7548.model.OpenGraph
import com.ralvevex.app7548.model.serverattachment.ServerAttachment

/**
 * Body of a new post.
 */
data class NewFeedModel(@SerializedName("description") var description: String? = null,
                        @SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
                        @SerializedName("openGraph") var openGraph: OpenGraph? = null)
