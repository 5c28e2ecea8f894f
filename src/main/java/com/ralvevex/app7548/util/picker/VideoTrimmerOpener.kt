/*
 * Starts VideoTrimmerActivity for a video, then turns the path of the returned data Uri into a
 * file Uri for the listener.
 */
package com.ralvevex.app7548.util.picker

import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment

import com.ralvevex.app7548.activity.VideoTrimmerActivity

import java.io.File

class VideoTrimmerOpener(private val requestCode: Int) {

    fun openPicker(fragment: Fragment, videoUri: Uri) {
        VideoTrimmerActivity.startForResult(fragment, requestCode, videoUri)
    }

    fun onActivityResult(data: Intent?, resourceUriListener: ResourceUriListener) {
        resourceUriListener.onUriReceived(Uri.fromFile(File(data?.data?.path)))
    }
}
