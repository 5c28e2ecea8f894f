/*
 * Validates an email field with isValidEmail and reports failure through one of three channels, in
 * priority order: the TextInputLayout error, a separate error TextView with an optional stroke
 * recolor, or an error toast. Success clears whichever of the first two is present.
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

class EmailValidator @JvmOverloads constructor(
    private val emailEdit: EditText,
    private val emailLayout: TextInputLayout? = null,
    private val emailErrorView: TextView? = null,
    @ColorInt private val defaultStrokeColor: Int = 0,
    @ColorInt private val errorStrokeColor: Int = 0
) : BaseValidator {

    private val resources = emailEdit.resources

    override fun isValid(): Boolean {
        val emailText = emailEdit.text.toString()
        if (!isValidEmail(emailText)) {
            // Each let block yields Unit, so the elvis chain stops at the first non-null target.
            // The toast runs only when both the layout and the error view are null.
            emailLayout?.let { it.error = resources.getString(R.string.EMPTY_FIELD) } ?: emailErrorView?.let {
                setVisible(it, true)
                val emailError = it.resources.getString(R.string.EMPTY_FIELD)
                it.text = emailError
                // Leaving either color at its default of 0 disables recoloring, which also needs a
                // non-null background.
                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    colorizeBackgroundStroke(emailEdit, errorStrokeColor)
                }
            } ?: showErrorToast(emailEdit.context, R.string.EMPTY_FIELD)
            emailEdit.requestFocus()
            return false
        }
        emailLayout?.let { it.error = null } ?: emailErrorView?.let {
            setVisible(it, false)
            if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                colorizeBackgroundStroke(emailEdit, defaultStrokeColor)
            }
        }
        return true
    }
}
