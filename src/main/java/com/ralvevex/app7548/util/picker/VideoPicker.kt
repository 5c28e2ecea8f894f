/*
 * Builds chooser intents for recording a video with the camera or picking one from local openable
 * content, and both are wrapped by getChooserIntent.
 */
package com.ralvevex.app7548.util.picker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.createIntentList

fun getVideoCameraIntent(context: Context, videoUri: Uri): Intent? {
    val videoCameraIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
        // The duration limit is in seconds and matches the 15-second threshold above which
        // VideoPickerOpener sends a video to the trimmer.
        putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
        putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
    }
    return getChooserIntent(context, videoCameraIntent)
}

fun getVideoGalleryPickerIntent(context: Context): Intent? {
    val videoGalleryPickerIntent = Intent().apply {
        setTypeAndNormalize("video/*")
        putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        action = Intent.ACTION_GET_CONTENT
        addCategory(Intent.CATEGORY_OPENABLE)
    }
    return getChooserIntent(context, videoGalleryPickerIntent)
}

private fun getChooserIntent(context: Context, intent: Intent): Intent? {
    var chooserIntent: Intent? = null
    // Returns null when this list is empty. With three intents, the third becomes the chooser
    // target and the first two go into EXTRA_INITIAL_INTENTS.
    val targetedPickerIntentList = createIntentList(context, intent).toMutableList()
    if (!targetedPickerIntentList.isEmpty()) {
        // The last intent becomes the chooser's target, the rest are offered as initial options
        val galleryIntent = targetedPickerIntentList.removeAt(targetedPickerIntentList.size - 1)
        chooserIntent = Intent.createChooser(galleryIntent, context.getString(R.string.CHOOSE_OPTION))
        chooserIntent!!.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedPickerIntentList.toTypedArray())
    }
    return chooserIntent
}
