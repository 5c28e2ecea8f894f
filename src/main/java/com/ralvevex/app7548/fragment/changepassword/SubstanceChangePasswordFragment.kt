/*
 * Shows a form with current, new and confirm-new password fields and submits a password change
 * when the update button is tapped. The hosting activity, taken as MenuController on attach,
 * supplies the toolbar setup, brand gradient, request manager and navigation. onViewCreated builds
 * the presenter and a validator chain before it wires the button. A tap is then checked against
 * the validators and sent through the presenter. The reply comes back as a success toast followed
 * by back navigation, or as an error toast.
 */
package com.ralvevex.app7548.fragment.changepassword

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.showSuccessToast
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.listener.OnBackPressListener
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.validation.BaseValidator
import com.ralvevex.app7548.util.validation.ConfirmPasswordValidator
import com.ralvevex.app7548.util.validation.PasswordValidator
import com.ralvevex.app7548.util.validation.ValidationHelper
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceChangePasswordFragment: BaseFragment(), ChangePasswordContract.View, OnBackPressListener {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)
    private val currentPasswordEdit: EditText by view(R.id.current_password)
    private val newPasswordEdit: EditText by view(R.id.new_password)
    private val newPasswordConfirmEdit: EditText by view(R.id.confirm_new_password)
    private val updateButton: Button by view(R.id.update_account)

    private lateinit var presenter: ChangePasswordContract.Presenter
    private lateinit var menuController: MenuController
    private lateinit var changePasswordValidator: BaseValidator

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws and the fragment
        // cannot attach; every later use of menuController relies on this assignment.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.fragment_change_password_substance, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // Created here rather than in a constructor because it needs menuController, which is only
        // set in onAttach.
        presenter = ChangePasswordPresenter(this, menuController)
        updateButton.background = substanceButtonBg(resources, menuController.brandGradient)
        // Each of the three fields gets a PasswordValidator, and a ConfirmPasswordValidator is
        // given the new and confirm fields; the click handler asks this combined helper whether
        // the form is valid.
        changePasswordValidator = ValidationHelper().add(PasswordValidator(currentPasswordEdit))
            .add(PasswordValidator(newPasswordEdit))
            .add(PasswordValidator(newPasswordConfirmEdit))
            .add(ConfirmPasswordValidator(null, newPasswordEdit, newPasswordConfirmEdit))
        initPasswordsFields()
        // Set last, after both lateinit fields the click path reads (presenter and
        // changePasswordValidator) have been assigned.
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title is applied again when the user returns to this screen.
        substanceToolbar.setTitle(getString(R.string.CHANGE_PASSWORD))
    }

    private fun initPasswordsFields() {
        // One Typeface is loaded from the app assets and shared by all three password fields.
        val typeface = Typeface.createFromAsset(context!!.assets, "fonts/avenir/Avenir-Roman.ttf")
        currentPasswordEdit.typeface = typeface
        newPasswordEdit.typeface = typeface
        newPasswordConfirmEdit.typeface = typeface
    }

    private fun initListeners() {
        updateButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                Timber.d("onUpdateButtonClicked")
                // Only a form that passes validation reaches the presenter; a failing one stops
                // here and no request is sent.
                if (changePasswordValidator.isValid()) {
                    requestChangePassword()
                }
            }
        })
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        // The confirmation field is not sent, because it is only used by the validators.
        val currentPassword = currentPasswordEdit.text.toString()
        val newPassword = newPasswordEdit.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun getPresenter() = presenter

    override fun isDrawerEnabled() = false

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // After the success toast, the screen closes itself through the navigation controller
        // instead of staying open with the typed passwords.
        menuController.navigationController.goBack()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        // Either errorId or errorMsg may be null; both are passed on unchanged to showErrorToast.
        showErrorToast(context!!, errorId, errorMsg)
    }

    companion object {
        /**
         * The class's simple name, which can serve as a tag for this fragment.
         */
        val TAG = SubstanceChangePasswordFragment::class.java.simpleName!!

        /**
         * Takes no arguments, because everything the screen needs comes from the host in onAttach.
         */
        fun newInstance(): SubstanceChangePasswordFragment {
            return SubstanceChangePasswordFragment()
        }
    }
}
