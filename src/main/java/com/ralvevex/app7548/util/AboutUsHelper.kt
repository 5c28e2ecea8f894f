/*
 * Turns the app-details model into plain display lists of addresses, phone numbers and the email,
 * and maps a tapped address back to its coordinates to open a map app. It also runs the CALL_PHONE
 * permission flow: requestCallPhonePermission builds and stores a PermissionHelper and starts the
 * request. The fragment's permission result must then be passed to onRequestPermissionsResult,
 * which forwards it to that stored helper.
 */
package com.ralvevex.app7548.util

import android.Manifest
import android.content.Context
import android.support.v4.app.Fragment

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.Location
import com.ralvevex.app7548.model.about.AppDetailsModel
import com.ralvevex.app7548.model.about.Coordinates
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7548.util.permission.PermissionHelper

class AboutUsHelper(private val appDetails: AppDetailsModel) {

    /**
     * Set only by requestCallPhonePermission, so onRequestPermissionsResult throws if it is
     * reached before a request was made.
     */
    private lateinit var permissionHelper: PermissionHelper

    fun getSimpleLocations(): List<String> {
        return appDetails.locations().map { it.address }
    }

    fun getSimplePhones(): List<String> {
        return appDetails.phoneNumbers().map { it.phoneNumber() }
    }

    /**
     * Always a one-element list holding the single email.
     */
    fun getEmail(): List<String> {
        return listOf(appDetails.email())
    }

    fun requestCallPhonePermission(context: Context, fragment: Fragment, onGranted: OnPermissionGrantedListener) {
        val permissionListener = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_PHONE)
        permissionHelper = PermissionHelper(Manifest.permission.CALL_PHONE, onGranted, permissionListener)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun handleLocationClick(address: String, zoomLevel: Float, fragment: Fragment) {
        getLocation(address)?.let { coordinates ->
            fragment.openMapApplication(zoomLevel, coordinates.latitude, coordinates.longitude)
        }
    }

    /**
     * Matches by exact address string, so only text taken from getSimpleLocations finds
     * coordinates. If two locations share an address, the first one wins; a null result makes
     * handleLocationClick do nothing.
     */
    private fun getLocation(address: String): Coordinates? {
        return appDetails.locations().firstOrNull { it.address == address }?.coordinates
    }
}
