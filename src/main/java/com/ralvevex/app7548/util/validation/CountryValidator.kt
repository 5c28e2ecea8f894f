/*
 * Fails and shows an info toast asking for a country when the spinner's selected position equals
 * nothingSelectedId, which is compared as a position and not as an item id.
 */
package com.ralvevex.app7548.util.validation

import android.widget.Spinner

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.toast.showToast

class CountryValidator(private val countrySpinner: Spinner,
                       private val nothingSelectedId: Int
) : BaseValidator {

    override fun isValid() = if (countrySpinner.selectedItemPosition == nothingSelectedId) {
        showToast(countrySpinner.context, R.string.SELECT_YOUR_COUNTRY, ToastType.INFO)
        false
    } else true
}
