/*
 * Lets a fragment record a video or pick one from the gallery, then delivers it as a file Uri,
 * sending long videos through VideoTrimmerOpener first. Opening builds the intent and installs a
 * camera or storage permission helper. The activity starts with this opener's request code once
 * permission is granted. The camera target Uri is kept in videoUri and must survive recreation
 * through saveState and restoreState.
 */
package com.ralvevex.app7548.util.picker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.getVideoCameraFileUri
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.video.processing.VideoMetadataHelper

import java.io.File

import life.knowledge4.videotrimmer.utils.FileUtils

class VideoPickerOpener(private val requestCode: Int, private val videoTrimmerOpener: VideoTrimmerOpener) {

    private var permissionHelper: AbstractPermissionHelper? = null
    /**
     * Set only by openVideoCamera and used when the result carries no data Uri. It is not cleared
     * after a result.
     */
    private var videoUri: Uri? = null

    fun openVideoCamera(fragment: Fragment) {
        videoUri = getVideoCameraFileUri()
        val takeVideoIntent = getVideoCameraIntent(fragment.context!!, videoUri!!)
        openPhotoCamera(fragment, takeVideoIntent)
    }

    fun openGalleryVideoPicker(fragment: Fragment) {
        openGalleryPicker(fragment,
                getVideoGalleryPickerIntent(fragment.context!!))
    }

    /**
     * Requests camera permission with the video-capture message, then starts the given intent.
     */
    private fun openPhotoCamera(fragment: Fragment, intent: Intent?) {
        permissionHelper = CameraPermissionHelper()
        permissionHelper!!.requestPermission(fragment,
                getPermissionGrantedListener(fragment, intent),
                R.string.PERMISSION_CAMERA_TO_TAKE_VIDEO)
    }

    private fun openGalleryPicker(fragment: Fragment, intent: Intent?) {
        permissionHelper = WriteStoragePermissionHelper()
        permissionHelper!!.requestPermission(fragment,
                getPermissionGrantedListener(fragment, intent),
                R.string.PERMISSION_STORAGE_TO_VIDEO_PICK)
    }

    private fun getPermissionGrantedListener(fragment: Fragment, intent: Intent?): OnPermissionGrantedListener {
        return object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                if (intent != null) {
                    fragment.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    fun onActivityResult(fragment: Fragment, data: Intent?, resourceUriListener: ResourceUriListener) {
        try {
            // When the result has no data Uri, the saved camera videoUri is used instead.
            val resultUri = data?.data ?: videoUri
            val filePath = FileUtils.getPath(fragment.context, resultUri)!!

            // Videos longer than 15 seconds are sent to the trimmer first
            val videoDuration = VideoMetadataHelper.getDuration(filePath)
            // The duration is divided by 1000 before the comparison. A value of 20000 gives 20 and
            // opens the trimmer, while 15000 gives 15 and is delivered directly.
            if (videoDuration / 1000 > 15) {
                videoTrimmerOpener.openPicker(fragment, Uri.fromFile(File(filePath)))
            } else {
                resourceUriListener.onUriReceived(Uri.fromFile(File(filePath)))
            }
        } catch (ex: Exception) {
            // Any failure, including a null path from FileUtils, shows this toast, and the
            // listener is not called.
            showErrorToast(fragment.context!!, R.string.SELECTED_TYPE_OF_FILE_IS_NOT_ALLOWED)
        }
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable(VIDEO_URI_EXTRA, videoUri)
    }

    fun restoreState(savedInstanceState: Bundle) {
        videoUri = savedInstanceState.getParcelable(VIDEO_URI_EXTRA)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (permissionHelper != null) {
            permissionHelper!!.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    companion object {
        private const val VIDEO_URI_EXTRA = "VIDEO_URI_EXTRA"
    }
}
