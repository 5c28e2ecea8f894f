/*
 * Puts the image, video, video-trimmer and file pickers behind one object. A fragment configures
 * it with chainable add calls and then forwards its lifecycle callbacks to it. Each add call
 * creates its opener with a fixed request code and records the listener that will receive the
 * chosen Uri. Open calls on a picker that was never added do nothing, because every opener field
 * is null-checked. The fragment must pass on onActivityResult, onRequestPermissionsResult and the
 * save and restore calls, and this class routes them by request code to the matching opener.
 */
package com.ralvevex.app7548.util.picker

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

class PickerOpenerHelper {

    private var imagePickerOpener: ImagePickerOpener? = null
    private var videoPickerOpener: VideoPickerOpener? = null
    private var videoTrimmerOpener: VideoTrimmerOpener? = null
    private var filePickerOpener: FilePickerOpener? = null

    private var photoUriListener: ResourceUriListener? = null
    private var videoUriListener: ResourceUriListener? = null
    private var fileUriListener: ResourceUriListener? = null

    fun addImagePicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        photoUriListener = resourceUriListener
        imagePickerOpener = ImagePickerOpener(REQUEST_IMAGE_PICKER)
        return this
    }

    fun addVideoPicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        videoUriListener = resourceUriListener
        videoTrimmerOpener = VideoTrimmerOpener(REQUEST_VIDEO_TRIMMER)
        // The video picker gets the trimmer so it can hand long videos over to it. Both deliver to
        // videoUriListener.
        videoPickerOpener = VideoPickerOpener(REQUEST_VIDEO_PICKER, videoTrimmerOpener!!)
        return this
    }

    fun addFilePicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        fileUriListener = resourceUriListener
        filePickerOpener = FilePickerOpener(REQUEST_FILE_PICKER)
        return this
    }

    fun openPhotoCamera(fragment: Fragment) {
        imagePickerOpener?.openPhotoCamera(fragment)
    }

    fun openGalleryPhotoPicker(fragment: Fragment) {
        imagePickerOpener?.openGalleryPhotoPicker(fragment)
    }

    fun openVideoCamera(fragment: Fragment) {
        videoPickerOpener?.openVideoCamera(fragment)
    }

    fun openGalleryVideoPicker(fragment: Fragment) {
        videoPickerOpener?.openGalleryVideoPicker(fragment)
    }

    fun openFilePicker(fragment: Fragment) {
        filePickerOpener?.openPicker(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Forwarded to both openers, and each passes it only to the permission helper it created
        // last.
        imagePickerOpener?.onRequestPermissionsResult(requestCode, grantResults)
        videoPickerOpener?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The photo and video camera Uris are saved and restored.
     */
    fun saveState(outState: Bundle) {
        // The two openers write under different keys, so both Uris fit in one Bundle.
        imagePickerOpener?.saveState(outState)
        videoPickerOpener?.saveState(outState)
    }

    fun restoreState(savedInstanceState: Bundle) {
        imagePickerOpener?.restoreState(savedInstanceState)
        videoPickerOpener?.restoreState(savedInstanceState)
    }

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                // These !! cannot fail while the opener exists, since each add call sets the
                // opener and its listener together.
                REQUEST_IMAGE_PICKER -> imagePickerOpener?.onActivityResult(fragment, data, photoUriListener!!)
                REQUEST_VIDEO_PICKER -> videoPickerOpener?.onActivityResult(fragment, data, videoUriListener!!)
                REQUEST_VIDEO_TRIMMER -> videoTrimmerOpener?.onActivityResult(data, videoUriListener!!)
                REQUEST_FILE_PICKER -> filePickerOpener?.onActivityResult(fragment.context!!, data, fileUriListener!!)
            }
            RESULT_CANCELED -> when (requestCode) {
                // A cancelled photo pick drops the pending camera Uri; other cancellations are
                // ignored.
                REQUEST_IMAGE_PICKER -> imagePickerOpener?.clearPhotoPickerUri()
            }
        }
    }

    companion object {

        private const val REQUEST_IMAGE_PICKER = 0
        private const val REQUEST_VIDEO_PICKER = 1
        private const val REQUEST_VIDEO_TRIMMER = 2
        private const val REQUEST_FILE_PICKER = 3
    }
}
