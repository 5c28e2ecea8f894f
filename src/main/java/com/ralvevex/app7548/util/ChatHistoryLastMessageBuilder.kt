/*
 * Produces the preview text for a chat conversation's last message. It uses the body when present,
 * otherwise labels for the kinds of attachments it carries, otherwise a location label, and
 * otherwise an empty string. getAttachmentsMessage counts attachments per type, and
 * getLastMessageString turns those types into labels.
 */
package com.ralvevex.app7548.util

import android.content.Context
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.file.ServerAttachmentType
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.util.extension.sortHashMapByValue

/**
 * A null or empty body falls back to labels. A conversation with no last message also reaches that
 * fallback, where lastMessage!! throws.
 */
fun getLastMessageChatHistory(model: ChatConversationModel, context: Context): String {
    val body = model.lastMessage?.body
    return if (body.isNullOrEmpty()) getLastMessageString(model, context) else body!!
}

/**
 * Requires lastMessage to be non-null; null attachments count as none. It appends one label per
 * distinct attachment type, with no separator, in the order of sortHashMapByValue.
 */
private fun getLastMessageString(model: ChatConversationModel, context: Context): String {
    val attachments = model.lastMessage!!.attachments.orEmpty()
    val attachmentsMessage = getAttachmentsMessage(attachments)
    val messageBuilder = StringBuilder()
    val geoLoc = model.lastMessage!!.location

    // Attachments take precedence, so a message with both attachments and a location shows only
    // attachment labels.
    if (attachmentsMessage.size > 0) {
        for (key in attachmentsMessage.keys) {
            when(key) {
                ServerAttachmentType.IMAGE -> messageBuilder.append(context.getString(R.string.ATTACHMENT_IMAGE))
                ServerAttachmentType.VIDEO -> messageBuilder.append(context.getString(R.string.ATTACHMENT_VIDEO))
                ServerAttachmentType.AUDIO -> messageBuilder.append(context.getString(R.string.ATTACHMENT_AUDIO))
                // Any other type adds no label.
                ServerAttachmentType.FILE -> messageBuilder.append(context.getString(R.string.ATTACHMENT_FILE))
            }
        }
    } else if (geoLoc != null) {
        // If consits location
        messageBuilder.append(context.getString(R.string.LOCATION))
    }

    return messageBuilder.toString()
}

/**
 * Counts attachments per type; for example, [IMAGE, IMAGE, VIDEO] gives {IMAGE: 2, VIDEO: 1}.
 * Every attachment must have a non-null type.
 */
private fun getAttachmentsMessage(attachmentList: List<ServerAttachment>): HashMap<Int, Int> {
    val hashMap = HashMap<Int, Int>()
    for (k in attachmentList.indices) {
        val listObject = attachmentList[k]
        val attachType = listObject.type!!
        if (hashMap.containsKey(attachType)) {
            val counter = hashMap[attachType]!!
            hashMap[attachType] = counter + 1
        } else {
            hashMap[attachType] = 1
        }
    }
    return sortHashMapByValue(hashMap)
}
