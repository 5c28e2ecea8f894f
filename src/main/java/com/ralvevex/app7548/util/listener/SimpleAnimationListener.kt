/*
 * A no-op AnimationListener base, so subclasses override only the callbacks they need.
 */
package com.ralvevex.app7548.util.listener

import android.view.animation.Animation

open class SimpleAnimationListener : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationStart(animation: Animation?) {}

}
