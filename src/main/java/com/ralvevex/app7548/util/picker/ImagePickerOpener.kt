/*
 * Lets a fragment get one image, either from a camera photo or from the gallery, and passes it to
 * a listener as a file Uri. Each open call first builds the picker intent. It then swaps in a
 * camera or storage permission helper, and the activity starts with the stored request code only
 * once that permission is granted. The camera output Uri lives in photoPickerUri from launch until
 * onActivityResult, so it has to be saved and restored across recreation.
 */
package com.ralvevex.app7548.util.picker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.getPhotoCameraFileUri
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener

import java.io.File
import com.ralvevex.app7548.util.getRealImagePathFromURI

class ImagePickerOpener(private val requestCode: Int) {

    private var permissionHelper: AbstractPermissionHelper? = null
    /**
     * Set just before the camera intent is built, read in onActivityResult, and reset by
     * clearPhotoPickerUri.
     */
    private var photoPickerUri: Uri? = null

    fun openPhotoCamera(fragment: Fragment) {
        photoPickerUri = getPhotoCameraFileUri()
        val takePictureIntent = getTakePhotoPickerIntent(fragment.context!!, photoPickerUri!!)
        openCameraPicker(fragment, takePictureIntent)
    }

    fun openGalleryPhotoPicker(fragment: Fragment) {
        openGalleryPicker(fragment,
                getImageGalleryPickerIntent(fragment.context!!))
    }

    private fun openGalleryPicker(fragment: Fragment, intent: Intent?) {
        // Replacing the helper here means onRequestPermissionsResult only reaches the helper of
        // the picker opened last.
        permissionHelper = WriteStoragePermissionHelper()
        permissionHelper!!.requestPermission(fragment,
                getPermissionGrantedListener(fragment, intent),
                R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
    }

    private fun openCameraPicker(fragment: Fragment, intent: Intent?) {
        permissionHelper = CameraPermissionHelper()
        permissionHelper!!.requestPermission(fragment,
                getPermissionGrantedListener(fragment, intent),
                R.string.PERMISSION_CAMERA_TO_TAKE_PHOTO)
    }

    private fun getPermissionGrantedListener(fragment: Fragment, intent: Intent?): OnPermissionGrantedListener {
        return object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                // When the intent is null, a granted permission starts nothing.
                if (intent != null) {
                    fragment.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    fun onActivityResult(fragment: Fragment, data: Intent?, resourceUriListener: ResourceUriListener) {
        val context = fragment.context!!
        // Both the result intent and the saved camera Uri are passed, so either a gallery pick or
        // a camera capture can supply the image. The returned path is then turned into a file Uri
        // and resolved back to a real path.
        val imagePath = getCompressedImageFromResult(context, data, photoPickerUri, null, null)
        val compressedUri = Uri.fromFile(File(imagePath))
        val realFilePath = getRealImagePathFromURI(context, compressedUri)
        val uri = Uri.fromFile(File(realFilePath))
        resourceUriListener.onUriReceived(uri)
        // Cleared after the listener runs, so the next pick starts with no camera Uri.
        clearPhotoPickerUri()
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable(PHOTO_URI_EXTRA, photoPickerUri)
    }

    fun restoreState(savedInstanceState: Bundle) {
        photoPickerUri = savedInstanceState.getParcelable(PHOTO_URI_EXTRA)
    }

    fun clearPhotoPickerUri() {
        photoPickerUri = null
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (permissionHelper != null) {
            permissionHelper!!.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    companion object {
        private const val PHOTO_URI_EXTRA = "PHOTO_URI_EXTRA"
    }
}
