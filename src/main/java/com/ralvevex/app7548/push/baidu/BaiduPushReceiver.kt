/*
 * Receives callbacks from the Baidu push SDK and acts on two of them: a successful bind triggers a
 * backend device registration, and each incoming message is handed to the notification handler.
 * The other callbacks only log their arguments. Both dependencies are fetched lazily from the
 * application's injector on first use and cached in nullable fields, which requires the
 * application context to be a MainApplication. The registration result is ignored because the
 * subscriber's callbacks are empty.
 */
package com.ralvevex.app7548.push.baidu

import android.content.Context

import com.ralvevex.app7548.MainApplication
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.component.notification.NotificationHandler
import com.ralvevex.app7548.model.push.RegisterBaiduDeviceModel
import com.ralvevex.app7548.util.getDeviceId
import com.baidu.android.pushservice.PushMessageReceiver

import okhttp3.ResponseBody

import timber.log.Timber

class BaiduPushReceiver : PushMessageReceiver() {

    /**
     * Set on the first registerDevice call and reused for later binds handled by this receiver
     * instance.
     */
    private var requestManager: RequestManager? = null
    /**
     * Set on the first postPush call, using the same lazy pattern as requestManager.
     */
    private var notificationHandler: NotificationHandler? = null

    override fun onBind(context: Context, errorCode: Int, appId: String, userId: String, channelId: String, requestId: String) {
        Timber.d("onBind " + "errorCode=" + errorCode + ", appId " + appId + ", userId=" + userId + ", channelId=" + channelId + ", requestId=" + requestId)
        // Registers with the backend only when the bind succeeded (errorCode 0).
        if (errorCode == 0) {
            registerDevice(context, userId, channelId)
        } else {
            Timber.e("onBind failed, errorCode=" + errorCode)
        }
    }

    /**
     * Only the raw message string reaches the notification handler; customContentString is logged
     * and dropped.
     */
    override fun onMessage(context: Context, message: String, customContentString: String) {
        Timber.d("onMessage" + " message=" + message + " customContentString=" + customContentString)
        postPush(context, message)
    }

    override fun onNotificationArrived(context: Context, title: String, description: String, customContent: String) {
        Timber.d("onNotificationArrived" + " title=" + title + " description=" + description + " customContent=" + customContent)
    }

    override fun onNotificationClicked(context: Context, title: String, description: String, customContent: String) {
        Timber.d("onNotificationClicked" + " title=" + title + " description=" + description + " customContent=" + customContent)
    }

    override fun onSetTags(context: Context, errorCode: Int, successTags: List<String>, failTags: List<String>, requestId: String) {
        Timber.d("onSetTags" + " errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId)
    }

    override fun onDelTags(context: Context, errorCode: Int, successTags: List<String>, failTags: List<String>, requestId: String) {
        Timber.d("onDelTags" + " errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId)
    }

    override fun onListTags(context: Context, errorCode: Int, tags: List<String>, requestId: String) {
        Timber.d("onListTags" + " errorCode=" + errorCode + " tags=" + tags)
    }

    override fun onUnbind(context: Context, errorCode: Int, requestId: String) {
        Timber.d("onUnbind " + "errorCode=" + errorCode + " requestId = " + requestId)
    }

    /**
     * Builds the registration payload from the Baidu userId and channelId plus this device's id,
     * then sends it through the request manager.
     */
    private fun registerDevice(context: Context, userId: String, channelId: String) {
        if (requestManager == null) {
            val application = context.applicationContext as MainApplication
            requestManager = application.injector.requestManager()
        }
        val deviceId = getDeviceId(context)
        val registerModel = RegisterBaiduDeviceModel(userId, channelId, deviceId)
        // Both callbacks are empty, so the outcome of the registration is neither logged nor
        // retried here.
        val subscriber = object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {}
            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {}
        }
        // The !! holds because the branch at the top of this method assigns requestManager
        // whenever it is null.
        requestManager!!.registerBaiduDevice(registerModel, subscriber)
    }

    private fun postPush(context: Context, message: String) {
        if (notificationHandler == null) {
            val application = context.applicationContext as MainApplication
            notificationHandler = application.injector.notificationHandler()
        }
        // The !! holds because the null check just above assigns the handler before this call.
        notificationHandler!!.post(message)
    }
}
