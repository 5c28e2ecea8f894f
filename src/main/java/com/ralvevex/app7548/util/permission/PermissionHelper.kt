package com.ralvevex.app7548.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.annotation.StringRes
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import com.ralvevex.app7548.util.toast.showErrorToast

/**
 * Asks for runtime permissions. The granted listener runs at once when all of them are already
 * granted; otherwise the system asks the user, and the activity or fragment that asked must pass
 * the result to onRequestPermissionsResult, which calls the granted listener only when every
 * permission was granted and the denied listener otherwise.
 */
class PermissionHelper(private val permissions: Array<String>,
                       private val onPermissionGrantedListener: OnPermissionGrantedListener,
                       private val onPermissionDeniedListener: OnPermissionDeniedListener?) {

    constructor(permission: String,
                onPermissionGrantedListener: OnPermissionGrantedListener,
                onPermissionDeniedListener: OnPermissionDeniedListener?)
            : this(arrayOf(permission), onPermissionGrantedListener, onPermissionDeniedListener)

    fun attemptRequestPermissions(activity: Activity) {
        val missing = missingPermissions(activity)
        if (missing.isEmpty()) {
            onPermissionGrantedListener.onPermissionGranted()
        } else {
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE)
        }
    }

    fun attemptRequestPermissions(fragment: Fragment) {
        val missing = missingPermissions(fragment.requireContext())
        if (missing.isEmpty()) {
            onPermissionGrantedListener.onPermissionGranted()
        } else {
            fragment.requestPermissions(missing, REQUEST_CODE)
        }
    }

    /**
     * Results for other request codes are ignored.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) {
            return
        }
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onPermissionGrantedListener.onPermissionGranted()
        } else {
            onPermissionDeniedListener?.onPermissionDenied()
        }
    }

    private fun missingPermissions(context: Context) =
            permissions.filterNot { isPermissionGranted(context, it) }.toTypedArray()

    companion object {

        private const val REQUEST_CODE = 7548

        fun isPermissionGranted(context: Context, permission: String) =
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * A denied listener that shows the message as an error toast.
         */
        fun createToastOnDeniedListener(context: Context, @StringRes messageId: Int) =
                OnPermissionDeniedListener { showErrorToast(context, messageId) }
    }
}
