/*
 * Starts the Baidu push service by calling PushManager.startWork with the activity and a fixed API
 * key string.
 */
package com.ralvevex.app7548.push.baidu

import android.app.Activity

import com.ralvevex.app7548.push.PushServiceStarter
import com.baidu.android.pushservice.PushManager

class BaiduPushServiceStarter : PushServiceStarter() {

    override fun start(activity: Activity) {
        PushManager.startWork(activity, 0, "YOUR_BAIDU_API_KEY")
    }
}
