package com.ralvevex.app7548.util.extension.android

import android.app.Dialog
import android.support.annotation.IdRes
import android.view.View
import com.ralvevex.app7548.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

// region View

fun <T: View> Dialog.view(@IdRes id: Int): ReadOnlyProperty<Dialog, T> = ViewFinderDelegate<T>(id)

// endregion
