/*
 * Treats spinner position 0 as the unselected state, so choosing it fails, shows errorMsgId as an
 * error toast and focuses the spinner. The first real item is only reachable if position 0 holds a
 * placeholder.
 */
package com.ralvevex.app7548.util.validation

import android.support.annotation.StringRes
import android.support.v7.widget.AppCompatSpinner

import com.ralvevex.app7548.util.toast.showErrorToast

class NothingSelectedSpinnerValidator(private val spinner: AppCompatSpinner,
                                      private @StringRes val errorMsgId: Int
) : BaseValidator {

    override fun isValid() = if (spinner.selectedItemPosition == 0) {
        showErrorToast(spinner.context, errorMsgId)
        spinner.requestFocus()
        false
    } else true
}
