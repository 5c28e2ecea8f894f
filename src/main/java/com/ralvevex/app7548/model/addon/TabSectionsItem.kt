package com.ralvevex.app7548.model.addon

import com.google.gson.annotations.SerializedName
import com.ralvevex.app7548.model.serverattachment.ServerAttachment

/**
 * A section of a page tab: text, media, and link buttons (shown as text links when
 * displayButtonsAsLink is set). imagePreview is set when the section shows a preview of its media.
 */
data class TabSectionsItem(@SerializedName("id") val id: Int,
                           @SerializedName("title") val title: String?,
                           @SerializedName("description") val description: String?,
                           @SerializedName("imagePreview") val imagePreview: String?,
                           @SerializedName("attachments") val attachments: List<ServerAttachment>?,
                           @SerializedName("displayButtonsAsLink") val displayButtonsAsLink: Boolean,
                           @SerializedName("buttons") val buttons: List<ButtonsItem>)
