/*
 * Builds file Uris for new camera photos and videos inside the project camera directory, named by
 * the current time to the second.
 */
package com.ralvevex.app7548.util

import android.net.Uri
import com.ralvevex.app7548.Configuration
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val MEDIA_TYPE_IMAGE = 0
private const val MEDIA_TYPE_VIDEO = 1

fun getPhotoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE))
}

fun getVideoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_VIDEO))
}

private fun getOutputMediaFile(type: Int): File? {
    // Names depend only on the second, so two requests within the same second get the same path.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss",
            Locale.getDefault()).format(Date())

    return when (type) {
        MEDIA_TYPE_IMAGE -> File(Configuration.PROJECT_CAMERA_DIR + "IMG_"
                + timeStamp + ".png")
        MEDIA_TYPE_VIDEO -> File(Configuration.PROJECT_CAMERA_DIR + "VID_"
                + timeStamp + ".mp4")
        else -> null
    }
}
