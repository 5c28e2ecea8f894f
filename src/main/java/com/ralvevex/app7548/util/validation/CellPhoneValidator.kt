/*
 * Checks a phone field by passing the text from EditTextUtils.trimEditText to isValidCellPhone. On
 * failure it puts the wrong-number message on the TextInputLayout when one is given and otherwise
 * shows an error toast, then focuses the field. On success it clears any layout error.
 */
package com.ralvevex.app7548.util.validation

import android.support.design.widget.TextInputLayout
import android.widget.EditText

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.EditTextUtils

class CellPhoneValidator(private val phoneLayout: TextInputLayout?,
                         private val phoneEdit: EditText
) : BaseValidator {

    private val resources = phoneEdit.resources

    override fun isValid(): Boolean {
        val trimmedPhoneNumber = EditTextUtils.trimEditText(phoneEdit)
        return if (!isValidCellPhone(trimmedPhoneNumber)) {
            if (phoneLayout != null) {
                phoneLayout.error = resources.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)
            } else {
                showErrorToast(phoneEdit.context, R.string.WRONG_PHONE_NUMBER_VALIDATION)
            }
            phoneEdit.requestFocus()
            false
        } else {
            phoneLayout?.error = null
            true
        }
    }
}
