package com.ralvevex.app7548.push.gcm

import android.os.Bundle

import com.ralvevex.app7548.MainApplication
import com.ralvevex.app7548.component.notification.NotificationHandler
import com.google.android.gms.gcm.GcmListenerService

import javax.inject.Inject

import timber.log.Timber

/**
 * Receives GCM downstream messages and hands each bundle to the injected notification handler.
 * Injection runs in onCreate, which sets the lateinit field before messages are handled.
 */
class NotificationListenerService : GcmListenerService() {

    @Inject lateinit var notificationHandler: NotificationHandler

    override fun onCreate() {
        super.onCreate()
        val application = getApplication() as MainApplication
        application.injector.inject(this)
    }

    override fun onMessageReceived(from: String?, bundle: Bundle?) {
        Timber.d("onMessageReceived: From " + from + " Bundle = " + bundle)
        // The bundle is passed on as is, even when it is null; the sender is only logged.
        notificationHandler.post(bundle)
    }

}
