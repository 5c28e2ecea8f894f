/*
 * Video checks for a ServerAttachment, based only on its type code.
 */
package com.ralvevex.app7548.model.serverattachment

import com.ralvevex.app7548.model.file.ServerAttachmentType

fun ServerAttachment.isVideo() = type == ServerAttachmentType.VIDEO

/**
 * Property form of isVideo().
 */
val ServerAttachment.isVideo: Boolean
    /**
     * Renamed so this JVM getter does not clash with the isVideo() function.
     */
    @JvmName("isVideoProperty") get() = isVideo()
