package com.ralvevex.app7548.model.file.geekFile

import com.ralvevex.app7548.model.file.ServerAttachmentType

/**
 * The ServerAttachmentType code of the file. A file with a video name is a video whatever its
 * type says, since a stored copy keeps only the names.
 */
fun GeekFile.typeOfAttachment() = if (!videoName.isNullOrEmpty()) ServerAttachmentType.VIDEO else type

fun GeekFile.isVideoFile() = typeOfAttachment() == ServerAttachmentType.VIDEO
