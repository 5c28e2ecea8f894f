/*
 * Shows styled toasts through the Toasty library, picking the Toasty style from a ToastType and
 * accepting either a literal message or a string resource. Resource-id overloads resolve the text
 * with getString and delegate to the String version, which is the only one that checks the length.
 * The Context extensions and the error helper all route into these two functions.
 */
package com.ralvevex.app7548.util.toast

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

import com.ralvevex.app7548.R

import es.dmoral.toasty.Toasty

@JvmOverloads
fun showToast(context: Context,
              message: String,
              toastType: ToastType,
              length: Int = Toast.LENGTH_SHORT
) {
    // Only the two standard Toast durations pass; any other value throws IllegalArgumentException
    // before a toast is built.
    require(length == Toast.LENGTH_SHORT || length == Toast.LENGTH_LONG) {
        "Toast length not support"
    }
    val toast = when (toastType) {
        ToastType.ERROR -> {
            Toasty.error(context, message, length, true)
        }
        ToastType.SUCCESS -> {
            Toasty.success(context, message, length, true)
        }
        ToastType.INFO -> {
            Toasty.info(context, message, length, true)
        }
        ToastType.SIMPLE -> {
            Toasty.normal(context, message, length)
        }
    }
    toast.show()
}

@JvmOverloads
fun showToast(context: Context, @StringRes messageId: Int,
              toastType: ToastType, length: Int = Toast.LENGTH_SHORT
) {
    val message = context.getString(messageId)
    showToast(context, message, toastType, length)
}

@JvmName("showContextToast")
fun Context.showToast(message: String, toastType: ToastType) = showToast(this, message, toastType)

@JvmName("showContextToast")
fun Context.showToast(@StringRes messageId: Int, toastType: ToastType) = showToast(this, messageId, toastType)


@JvmOverloads
fun showErrorToast(context: Context,
                   @StringRes errorId: Int? = null,
                   errorMsg: String? = null
) {
    // A resource id wins over errorMsg; with neither given, the generic internal-server-error
    // string is shown.
    if (errorId != null) {
        showToast(context, errorId, ToastType.ERROR)
    } else {
        val msg = errorMsg ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
        showToast(context, msg, ToastType.ERROR)
    }
}

@JvmName("showContextErrorToast")
fun Context.showErrorToast(@StringRes errorId: Int? = null, errorMsg: String? = null) = showErrorToast(this, errorId, errorMsg)
