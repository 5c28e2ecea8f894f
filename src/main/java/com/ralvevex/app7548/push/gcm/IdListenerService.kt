package com.ralvevex.app7548.push.gcm

import android.content.Intent

import com.google.android.gms.iid.InstanceIDListenerService

import timber.log.Timber

/**
 * When the instance-ID token is refreshed, it restarts GcmRegistrationIntentService, which fetches
 * the new token and registers it with the backend.
 */
class IdListenerService : InstanceIDListenerService() {

    override fun onTokenRefresh() {
        Timber.d("onTokenRefresh")
        val intent = Intent(this, GcmRegistrationIntentService::class.java)
        startService(intent)
    }
}
