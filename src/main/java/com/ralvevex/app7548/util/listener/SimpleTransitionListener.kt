package com.ralvevex.app7548.util.listener

import android.annotation.TargetApi
import android.os.Build
import android.transition.Transition

/**
 * The android.transition listener needs API 19 (KITKAT). The annotation tells lint that callers
 * guarantee that level. Subclasses override only the callbacks they need.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
open class SimpleTransitionListener : Transition.TransitionListener {

    override fun onTransitionEnd(transition: Transition) {
        // override in subclass
    }

    override fun onTransitionResume(transition: Transition) {
        // override in subclass
    }

    override fun onTransitionPause(transition: Transition) {
        // override in subclass
    }

    override fun onTransitionCancel(transition: Transition) {
        // override in subclass
    }

    override fun onTransitionStart(transition: Transition) {
        // override in subclass
    }

}
