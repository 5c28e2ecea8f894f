/*
 * Builds media URLs by joining the media host, a per-type uploads folder and the given name; for
 * example, imageUrl("a.jpg") yields media() + "uploads/images/a.jpg". A null name returns null.
 */
package com.ralvevex.app7548.util

import com.ralvevex.app7548.ServerHosts

fun imageUrl(imageName: String?): String? {
    return if (imageName != null) ServerHosts.media() + "uploads/images/" + imageName else null
}

fun videoUrl(videoName: String?): String? {
    return if (videoName != null) ServerHosts.media() + "uploads/videos/" + videoName else null
}

fun audioUrl(audioName: String?): String? {
    return if (audioName != null) ServerHosts.media() + "uploads/sounds/" + audioName else null
}

fun fileUrl(fileName: String?): String? {
    return if (fileName != null) ServerHosts.media() + "uploads/files/" + fileName else null
}
