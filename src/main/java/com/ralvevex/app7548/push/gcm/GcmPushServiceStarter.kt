/*
 * Starts GCM registration only after a Google Play services check passes. If the check fails, it
 * either shows the resolution dialog or finishes the activity.
 */
package com.ralvevex.app7548.push.gcm

import android.app.Activity
import android.content.Intent

import com.ralvevex.app7548.push.PushServiceStarter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {

    companion object {

        /**
         * Request code for the error dialog, so a result from it comes back to the activity with
         * this code.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        /**
         * Returns true only on SUCCESS. A user-resolvable error shows the dialog and returns
         * false; any other error finishes the activity and returns false.
         */
        private fun checkPlayServices(activity: Activity): Boolean {
            val apiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = apiAvailability.isGooglePlayServicesAvailable(activity)
            if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show()
                } else {
                    activity.finish()
                }
                return false
            }
            return true
        }
    }

    override fun start(activity: Activity) {
        if (checkPlayServices(activity)) {
            // Registration runs in the IntentService, which works off the main thread.
            val intent = Intent(activity, GcmRegistrationIntentService::class.java)
            activity.startService(intent)
        }
    }
}
