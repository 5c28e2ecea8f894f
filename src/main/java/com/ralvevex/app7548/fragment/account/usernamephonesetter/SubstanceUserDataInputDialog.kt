/*
 * Provides a user data dialog that paints both buttons with a background made from the brand
 * gradient. It reports every validation failure as an error toast instead of marking a field. The
 * three error overrides all go through one helper, so the only difference between them is the
 * string resource they pass.
 */
package com.ralvevex.app7548.fragment.account.usernamephonesetter

import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import android.widget.Button
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.extension.android.requireView

class SubstanceUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {

        @JvmStatic
        fun newInstance(): SubstanceUserDataInputDialog {
            return SubstanceUserDataInputDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Calls substanceButtonBg once for each button, so the two buttons do not share one
        // background Drawable.
        arrayOf<Button>(updateUserDataButton, doneButton)
                .forEach {
                    it.background = substanceButtonBg(resources, menuController.brandGradient)
                }
    }

    override fun showFirstNameInvalidError() {
        showError(R.string.WRONG_FIRST_NAME_VALIDATION)
    }

    override fun showSecondNameInvalidError() {
        showError(R.string.WRONG_LAST_NAME_VALIDATION)
    }

    override fun showPhoneInvalidError() {
        showError(R.string.WRONG_PHONE_NUMBER_VALIDATION)
    }

    private fun showError(@StringRes messageId: Int) {
        // The activity!! call throws if the fragment is not attached to an activity when a
        // validation error is reported.
        showErrorToast(activity!!, null, getString(messageId))
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_substance_name_phone_layout
    }
}
