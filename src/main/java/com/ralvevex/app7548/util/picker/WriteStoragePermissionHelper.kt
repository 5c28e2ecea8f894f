/*
 * Requests the write-external-storage permission for a fragment and passes the permission result
 * back to the helper that made the request. requestPermission builds a PermissionHelper with a
 * toast-on-denied listener and stores it in the inherited permissionHelper field.
 * onRequestPermissionsResult forwards to that helper and then drops it, so a request must come
 * before its result is handled.
 */
package com.ralvevex.app7548.util.picker

import android.Manifest
import android.support.annotation.StringRes
import android.support.v4.app.Fragment

import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7548.util.permission.PermissionHelper

class WriteStoragePermissionHelper : AbstractPermissionHelper() {

    override fun requestPermission(fragment: Fragment,
                                   onPermissionGrantedListener: OnPermissionGrantedListener,
                                   @StringRes deniedPermissionMessageId: Int) {

        // The non-null assertion throws if the fragment is not attached to a context.
        val context = fragment.context!!
        val listener = PermissionHelper.createToastOnDeniedListener(context, deniedPermissionMessageId)
        permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onPermissionGrantedListener, listener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            // Clearing the helper means a repeated result call is ignored until requestPermission
            // runs again.
            permissionHelper = null
        }
    }
}
