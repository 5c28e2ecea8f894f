/*
 * Keeps one PermissionHelper per request. requestPermission creates it and asks for camera and
 * storage. onRequestPermissionsResult hands the result to it and then drops it, so a second
 * result, or one with no pending request, does nothing.
 */
package com.ralvevex.app7548.util.picker

import android.Manifest
import android.support.annotation.StringRes
import android.support.v4.app.Fragment

import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7548.util.permission.PermissionHelper

/**
 * Asks for the camera, and for storage, where the camera writes the picture or video.
 */
class CameraPermissionHelper : AbstractPermissionHelper() {

    override fun requestPermission(fragment: Fragment,
                                   onPermissionGrantedListener: OnPermissionGrantedListener,
                                   @StringRes deniedPermissionMessageId: Int) {
        // Throws when the fragment is not attached to a context.
        val context = fragment.context!!
        val listener = PermissionHelper.createToastOnDeniedListener(context, deniedPermissionMessageId)
        permissionHelper = PermissionHelper(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                onPermissionGrantedListener, listener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            // Cleared even when the request code was not this helper's, so that result is lost to
            // it.
            permissionHelper = null
        }
    }
}
