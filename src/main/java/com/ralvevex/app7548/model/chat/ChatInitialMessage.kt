package com.ralvevex.app7548.model.chat

import android.os.Parcelable
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * A message that a chat room sends as soon as it opens, with at most one attachment.
 */
@Parcelize
data class ChatInitialMessage(val body: String, var attachment: ServerAttachment? = null) : Parcelable
