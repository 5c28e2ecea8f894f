package com.ralvevex.app7548.util.picker

import android.support.annotation.StringRes
import android.support.v4.app.Fragment

import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7548.util.permission.PermissionHelper

/**
 * Requests the permissions a picker needs, showing the denied message as a toast when they are
 * refused. The fragment's permission result must be passed to onRequestPermissionsResult.
 */
abstract class AbstractPermissionHelper {

    protected var permissionHelper: PermissionHelper? = null

    abstract fun requestPermission(fragment: Fragment,
                                   onPermissionGrantedListener: OnPermissionGrantedListener,
                                   @StringRes deniedPermissionMessageId: Int)

    abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
}
