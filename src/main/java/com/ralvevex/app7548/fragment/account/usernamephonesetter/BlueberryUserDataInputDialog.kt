/*
 * Provides a user data dialog that colours its two buttons with the brand colour and shows
 * validation failures inline, under the matching TextInputLayout. After the base setup, the three
 * edit fields share one TextWatcher. Each error override sets a message on one layout, and the
 * next edit in any field turns error display off on all three layouts.
 */
package com.ralvevex.app7548.fragment.account.usernamephonesetter

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.stylefactory.filledRoundedButtonBg
import com.ralvevex.app7548.util.extension.android.requireView

class BlueberryUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {

        @JvmStatic
        fun newInstance(): BlueberryUserDataInputDialog {
            return BlueberryUserDataInputDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs the base setup before the inherited buttons and edit fields are used below.
        super.onViewCreated(view, savedInstanceState)

        val buttonColor: Int = menuController.brandColor
        // The rounded background is built from menuController.brandColor, and each button
        // gets its own Drawable object.
        val background: Drawable = filledRoundedButtonBg(resources, buttonColor)

        doneButton.background = background
        updateUserDataButton.background = filledRoundedButtonBg(resources, buttonColor)

        // The textWatcher property is initialised when the object is constructed, so it is already
        // set here even though it is declared further down. The same instance listens to all three
        // fields.
        arrayOf(userNameEt, userPhoneEt, userSecondNameEt).forEach { it.addTextChangedListener(textWatcher) }
    }

    // Clears validation errors as soon as the user edits any field
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The layouts are looked up again on every keystroke through requireView, so this
            // works only while the view exists. Editing one field clears the errors on all three
            // layouts, not just the edited one.
            arrayOf<TextInputLayout>(
                    requireView().findViewById(R.id.userSecondNameInputLayout),
                    requireView().findViewById(R.id.userPhoneInputLayout),
                    requireView().findViewById(R.id.userNameInputLayout)
            )
                    .forEach { layout -> layout.isErrorEnabled = false }
        }
    }

    override fun showFirstNameInvalidError() {
        val userNameInput: TextInputLayout = requireView().findViewById(R.id.userNameInputLayout)
        // Setting a non-null error turns error display back on for the layout, so a message shows
        // again even after the watcher disabled it.
        userNameInput.error = getString(R.string.WRONG_FIRST_NAME_VALIDATION)
    }

    override fun showSecondNameInvalidError() {
        val userSecondNameInput: TextInputLayout = requireView().findViewById(R.id.userSecondNameInputLayout)
        userSecondNameInput.error = getString(R.string.WRONG_LAST_NAME_VALIDATION)
    }

    override fun showPhoneInvalidError() {
        val userPhoneInputLayout: TextInputLayout = requireView().findViewById(R.id.userPhoneInputLayout)
        userPhoneInputLayout.error = getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)
    }

    override fun getLayoutId(): Int {
        // This layout must contain the three TextInputLayout ids looked up in this class, or the
        // lookups find nothing.
        return R.layout.dialog_blueberry_name_phone_layout
    }
}
