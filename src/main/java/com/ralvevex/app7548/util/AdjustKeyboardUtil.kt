/*
 * Keeps a content view clear of the on-screen keyboard by padding its bottom by the height the
 * window's visible frame has lost. A global layout listener on the decor view, registered in init
 * from KitKat on, recomputes the padding after each layout pass. enable and disable attach and
 * detach that same listener. The companion hideKeyboard does not use any of this state.
 */
package com.ralvevex.app7548.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class AdjustKeyboardUtil(act: Activity, private val contentView: View) {

    private val decorView: View = act.window.decorView

    // Kept as one instance so that disable() removes the same listener that was added
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = decorView.context.resources.displayMetrics.heightPixels
        // Example: a screen 1920 px high whose visible frame ends at 1200 px gives delta 720, so
        // the content gets 720 px of bottom padding. Left, top and right padding are always reset
        // to 0.
        val delta = screenHeight - rect.bottom
        if (delta != 0) {
            // Padding is set only when it changes, because setPadding requests a new layout, which
            // calls this listener again.
            if (contentView.paddingBottom != delta) {
                contentView.setPadding(0, 0, 0, delta)
            }
        } else {
            if (contentView.paddingBottom != 0) {
                contentView.setPadding(0, 0, 0, 0)
            }
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Removing first keeps a second call to enable from registering the listener twice.
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun disable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    companion object {
        /**
         * Does nothing for a null activity or when no view has focus.
         */
        fun hideKeyboard(act: Activity?) {
            act?.let {
                if (act.currentFocus != null) {
                    (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(act.currentFocus!!.windowToken, 0)
                }
            }
        }
    }
}
