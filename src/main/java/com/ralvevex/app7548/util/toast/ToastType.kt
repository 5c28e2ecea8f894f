/*
 * Selects the Toasty style showToast uses; SIMPLE maps to Toasty.normal.
 */
package com.ralvevex.app7548.util.toast

enum class ToastType {

    SIMPLE, ERROR, SUCCESS, INFO
}
