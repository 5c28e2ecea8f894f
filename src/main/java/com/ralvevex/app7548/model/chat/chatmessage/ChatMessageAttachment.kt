/*
 * Lets callers read a message's firstAttachment with a function call.
 */
package com.ralvevex.app7548.model.chat.chatmessage

/**
 * Function forms of firstAttachment.
 */
fun ChatMessage.getFirstAttachment() = firstAttachment

/**
 * Without this name, both functions would compile to the same JVM signature and clash.
 */
@JvmName("firstAttachmentOf")
fun getFirstAttachment(message: ChatMessage) = message.firstAttachment
