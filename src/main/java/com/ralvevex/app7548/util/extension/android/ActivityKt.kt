/*
 * Extensions for an Activity: view property delegates, display width from the default display, a
 * checked cast to an interface, and a connectivity check. Several of them have a @JvmName
 * top-level twin that takes the activity as a parameter, so Java can call them as static methods
 * on ActivityKt.
 */
@file:JvmName("ActivityKt")

package com.ralvevex.app7548.util.extension.android

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.support.annotation.IdRes
import android.view.View
import com.ralvevex.app7548.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

// region View
fun <T: View> Activity.view(@IdRes id: Int): ReadOnlyProperty<Activity, T> = ViewFinderDelegate<T>(id)
// endregion

// region Context

fun Activity.displayWidth() = windowManager.defaultDisplay.run {
        // getRealSize reports the full physical display, while getSize in getScreenSize subtracts
        // system decorations, so displayWidth can be larger than getScreenWidth.
        val size = Point()
        getRealSize(size)
        size
    }.x

@JvmName("displayWidthOf")
fun displayWidth(activity: Activity) = activity.displayWidth()

fun <T> Activity.castActivity(castType: Class<T>) = try {
    castType.cast(this)
}
catch (e: ClassCastException) {
    // The rethrown exception names the activity and the simple name of the required type.
    throw ClassCastException("Activity $this must implement ${castType.simpleName}")
}

@JvmName("castActivityOf")
fun <T> castActivity(activity: Activity, castType: Class<T>) = activity.castActivity(castType)

fun Activity.getScreenSize(): Point {
    val display = windowManager.defaultDisplay
    val size = Point()
    display.getSize(size)
    return size
}

fun Activity.getScreenWidth(): Int {
    return getScreenSize().x
}

/**
 * Yields false both when there is no active network and when it is not connected; == true turns
 * the nullable result into a plain Boolean.
 */
fun isNetworkAvailable(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

// endregion
