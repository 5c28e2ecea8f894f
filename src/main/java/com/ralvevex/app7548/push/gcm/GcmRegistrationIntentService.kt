/*
 * Fetches a GCM instance-ID token on the IntentService worker thread and registers it with the
 * backend together with the device id. The request manager reports back through callbacks, so
 * onHandleIntent blocks on a CountDownLatch until the success or error callback counts it down.
 * Injection in onCreate must run before any intent is handled, because requestManager is lateinit.
 * onDestroy unsubscribes the last request if it is still active.
 */
package com.ralvevex.app7548.push.gcm

import android.app.IntentService
import android.content.Intent

import com.ralvevex.app7548.MainApplication
import com.ralvevex.app7548.R
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.push.RegisterGcmDeviceModel
import com.ralvevex.app7548.util.getDeviceId
import com.google.android.gms.gcm.GoogleCloudMessaging
import com.google.android.gms.iid.InstanceID

import java.util.concurrent.CountDownLatch

import javax.inject.Inject

import okhttp3.ResponseBody

import rx.Subscription

import timber.log.Timber

class GcmRegistrationIntentService : IntentService(TAG) {

    companion object {
        private const val TAG = "GcmRegistrationIntentService"
    }

    /**
     * Holds the most recent registration request. It stays uninitialized if fetching the token
     * throws, which is why onDestroy checks isInitialized.
     */
    private lateinit var registerDeviceSubscription: Subscription

    @Inject lateinit var requestManager: RequestManager

    /**
     * Starts at a count of one and is released by either server callback. A new one is created for
     * each intent.
     */
    private var latch = CountDownLatch(1)

    override fun onCreate() {
        super.onCreate();
        Timber.d("onCreate")
        val application = getApplication() as MainApplication
        application.injector.inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        Timber.d("onHandleIntent")
        try {
            val instanceID = InstanceID.getInstance(this)
            // The sender id is read from string resources and passed to getToken.
            val senderId = getString(R.string.gcm_defaultSenderId)
            // getToken blocks and can throw; an exception skips both the server call and the latch
            // wait and is only logged.
            val token = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null)
            Timber.d("GCM SenderId: " + senderId)
            Timber.d("GCM Registration Token: " + token)
            // A new latch is needed for each intent, because a latch already counted down to zero
            // would let await return at once.
            latch = CountDownLatch(1)
            sendRegistrationToServer(token)
            // Keep the service alive until the server request has finished
            latch.await()
        } catch (e: Exception) {
            Timber.e("Failed to complete token refresh " + e)
        }
    }

    private fun sendRegistrationToServer(token: String) {
        val deviceId = getDeviceId(this)
        val gcmModel = RegisterGcmDeviceModel(token, deviceId)
        Timber.d("sendRegistrationToServer, token " + gcmModel)
        // The subscription is kept so that onDestroy can cancel the request; each callback counts
        // the latch down once.
        registerDeviceSubscription = requestManager.registerGcmDevice(gcmModel, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.d("registerDevice, onSuccess")
                latch.countDown()
            }

            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.e("registerDevice, onError")
                latch.countDown()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        if (::registerDeviceSubscription.isInitialized && !registerDeviceSubscription.isUnsubscribed) {
            registerDeviceSubscription.unsubscribe()
        }
    }
}
