/*
 * Fails when EditTextUtils.trimEditText returns an empty string for the field. The caller's
 * errorMsgId is then set on the layout, or shown as an error toast when there is no layout, and
 * the field takes focus. Otherwise any layout error is cleared.
 */
package com.ralvevex.app7548.util.validation

import android.support.annotation.StringRes
import android.support.design.widget.TextInputLayout
import android.widget.EditText

import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.EditTextUtils

class EmptyEditTextValidator(private val editLayout: TextInputLayout?,
                             private val editText: EditText,
                             @StringRes private val errorMsgId: Int
) : BaseValidator {

    override fun isValid(): Boolean {
        val trimmedText = EditTextUtils.trimEditText(editText)
        return if (trimmedText.isEmpty()) {
            if (editLayout != null) {
                editLayout.error = editLayout.resources.getString(errorMsgId)
            } else {
                showErrorToast(editText.context, errorMsgId)
            }
            editText.requestFocus()
            false
        } else {
            editLayout?.error = null
            true
        }
    }
}
