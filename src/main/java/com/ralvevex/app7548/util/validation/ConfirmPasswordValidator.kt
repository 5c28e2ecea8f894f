/*
 * Checks that the password and confirmation fields hold exactly the same text, with no trimming,
 * so leading or trailing spaces count. A mismatch sets the error on the password layout, or shows
 * an error toast when no layout is given, and moves focus to the confirmation field. A match
 * clears the layout error.
 */
package com.ralvevex.app7548.util.validation

import android.support.design.widget.TextInputLayout
import android.widget.EditText

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.toast.showErrorToast

class ConfirmPasswordValidator(private val passwordLayout: TextInputLayout?,
                               private val passwordEdit: EditText,
                               private val confirmPasswordEdit: EditText
) : BaseValidator {

    private val resources = passwordEdit.resources

    override fun isValid(): Boolean {
        val passwordText = passwordEdit.text.toString()
        val confirmPasswordText = confirmPasswordEdit.text.toString()
        val passwordsEquals = passwordText == confirmPasswordText
        return if (passwordsEquals) {
            passwordLayout?.error = null
            true
        } else {
            if (passwordLayout != null) {
                passwordLayout.error = resources.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            } else {
                showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            }
            confirmPasswordEdit.requestFocus()
            false
        }
    }
}
