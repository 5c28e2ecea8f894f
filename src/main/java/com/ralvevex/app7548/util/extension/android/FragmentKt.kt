/*
 * Extensions for support-library Fragments: view property delegates, a root-view accessor, toasts
 * shown through the fragment's context, and a checked cast to an interface. The @JvmName twins let
 * Java code call these as static methods taking the fragment.
 */
package com.ralvevex.app7548.util.extension.android

import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.View
import com.ralvevex.app7548.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app7548.util.extension.ViewFinderDelegate
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.toast.showToast
import kotlin.properties.ReadOnlyProperty

// region View

fun <T : View> Fragment.view(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = ViewFinderDelegate<T>(id)

@JvmName("viewOf")
fun <T : View> view(fragment: Fragment, @IdRes id: Int) = fragment.view<T>(id)

/**
 * The fragment's root view; throws before onCreateView and after onDestroyView.
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

fun <T : View> Fragment.optionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = OptionalViewFinderDelegate<T>(id)

// endregion

// region Toast

fun Fragment.showInfoToast(message: String) {
    // context is null while the fragment is detached, and !! turns that into a
    // NullPointerException instead of a skipped toast.
    context!!.showToast(message, ToastType.INFO)
}

fun Fragment.showSuccessToast(@StringRes messageId: Int) {
    // Same detached-fragment rule as showInfoToast: a null context throws here.
    context!!.showToast(messageId, ToastType.SUCCESS)
}

@JvmName("showSuccessToastOf")
fun showSuccessToast(fragment: Fragment, @StringRes messageId: Int) = fragment.showSuccessToast(messageId)

// endregion

// region Context

fun <T> Fragment.castFragment(castType: Class<T>) = try {
    // For example, castFragment(Listener::class.java) on a fragment that does not implement
    // Listener rethrows with a message ending "must implement Listener".
    castType.cast(this)
}
catch (e: ClassCastException) {
    throw ClassCastException("Fragment $this must implement ${castType.simpleName}")
}

// endregion
