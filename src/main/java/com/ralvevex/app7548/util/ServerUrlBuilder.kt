package com.ralvevex.app7548.util

/**
 * A null name gives null rather than a URL ending in "null". Names are appended as-is, without
 * encoding.
 */
fun imageUrl(imageName: String?): String? {
    return if (imageName != null) "https://media.example/uploads/images/" + imageName else null
}

fun videoUrl(videoName: String?): String? {
    return if (videoName != null) "https://media.example/uploads/videos/" + videoName else null
}

fun audioUrl(audioName: String?): String? {
    return if (audioName != null) "https://media.example/uploads/sounds/" + audioName else null
}

fun fileUrl(fileName: String?): String? {
    return if (fileName != null) "https://media.example/uploads/files/" + fileName else null
}
