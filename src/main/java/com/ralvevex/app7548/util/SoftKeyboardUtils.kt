package com.ralvevex.app7548.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard from the given view's window, or, without a view, from the activity's
 * focused view. A null activity does nothing.
 */
@JvmOverloads
fun hideKeyboard(activity: Activity?, view: View? = null) {
    if (view == null) {
        AdjustKeyboardUtil.hideKeyboard(activity)
    } else {
        inputMethodManager(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }
}

@JvmName("hideActivityKeyboard")
fun Activity?.hideKeyboard() = hideKeyboard(this)

/**
 * Focuses the view and shows the soft keyboard for it.
 */
fun showKeyboard(activity: Activity, view: View) {
    view.requestFocus()
    inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

@JvmName("showActivityKeyboard")
fun Activity.showKeyboard(view: View) = showKeyboard(this, view)

/**
 * The window shrinks above the soft keyboard.
 */
fun setInputAdjResize(activity: Activity) {
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

/**
 * The keyboard starts hidden and the window pans to keep the focused view in sight.
 */
fun setInputHiddenAdjPan(activity: Activity) {
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
