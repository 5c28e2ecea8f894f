/*
 * Abstract entry point for starting push registration; its factory always returns the GCM starter,
 * so callers never pick a provider.
 */
package com.ralvevex.app7548.push

import android.app.Activity

import com.ralvevex.app7548.push.gcm.GcmPushServiceStarter

abstract class PushServiceStarter {

    companion object {
        @JvmStatic fun create(): PushServiceStarter {
            return GcmPushServiceStarter()
        }
    }

    abstract fun start(activity: Activity)
}
