/*
 * Checks the password field with isValidPassword and shows a failure on the first error surface
 * the constructor received: the TextInputLayout, then the separate error TextView, then a toast. A
 * passing check clears that same surface, so calling isValid again after the user edits removes an
 * earlier error.
 */
package com.ralvevex.app7548.util.validation

import android.support.annotation.ColorInt
import android.support.design.widget.TextInputLayout
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.toast.showErrorToast

/**
 * Stroke colors of 0 mean no recoloring: the background stroke changes only when the field has a
 * background and both colors are non-zero.
 */
class PasswordValidator @JvmOverloads constructor(private val passwordEdit: EditText,
                                                  private val passwordLayout: TextInputLayout? = null,
                                                  private val passwordErrorView: TextView? = null,
                                                  @param:ColorInt private val defaultStrokeColor: Int = 0,
                                                  @param:ColorInt private val errorStrokeColor: Int = 0) : BaseValidator {

    override fun isValid(): Boolean {
        var isValid = true
        if (!isValidPassword(passwordEdit.text.toString())) {
            if (passwordLayout != null) {
                // The layout shows the message itself, so in this branch the error view and the
                // stroke are left alone.
                passwordLayout.error = passwordLayout.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
            } else if (passwordErrorView != null) {
                passwordErrorView.setVisible(true)
                passwordErrorView.text = passwordErrorView.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
                if (passwordEdit.background != null
                        && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    passwordEdit.colorizeBackgroundStroke(errorStrokeColor)
                }
            } else {
                // With neither a layout nor an error view, the toast is the only feedback, and a
                // later success has nothing to clear.
                passwordEdit.context.showErrorToast(R.string.WRONG_PASSWORD_VALIDATION)
            }
            isValid = false
            // Focus moves to the field on every failure, whichever surface showed the message.
            passwordEdit.requestFocus()
        } else {
            if (passwordLayout != null) {
                passwordLayout.error = null
            } else if (passwordErrorView != null) {
                passwordErrorView.setVisible(false)
                if (passwordEdit.background != null
                        && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    passwordEdit.colorizeBackgroundStroke(defaultStrokeColor)
                }
            }
        }
        return isValid
    }
}
