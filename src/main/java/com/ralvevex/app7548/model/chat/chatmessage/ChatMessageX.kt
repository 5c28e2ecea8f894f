/*
 * Adds attachment shortcuts to ChatMessage that treat a null list as having no attachments.
 */
package com.ralvevex.app7548.model.chat.chatmessage

import com.ralvevex.app7548.model.serverattachment.ServerAttachment

/**
 * False when attachments is null or holds zero or several items.
 */
fun ChatMessage.hasOnlyOneAttachment(): Boolean {
    return attachments?.size == 1
}

/**
 * Null when attachments is null or empty.
 */
val ChatMessage.firstAttachment: ServerAttachment?
    get() = attachments?.firstOrNull()
