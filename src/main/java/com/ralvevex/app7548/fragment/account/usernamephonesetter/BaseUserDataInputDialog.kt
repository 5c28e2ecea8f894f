/*
 * A dialog that collects a first name, last name and phone number, validates them and passes them
 * to UserNamePhonePresenter. The calls must run in order: onAttach gets the MenuController and
 * stored account, onCreateDialog inflates the subclass layout into an untitled AlertDialog,
 * onCreateView returns that same root, and onViewCreated builds the presenter and wires the
 * buttons. A ViewFlipper shows progress: a valid submit advances one child, a presenter error
 * steps back one, and success jumps to the last child. Subclasses supply the layout and how each
 * field error is shown.
 */
package com.ralvevex.app7548.fragment.account.usernamephonesetter

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment
import com.ralvevex.app7548.model.account.Account
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.validation.isValidCellPhone
import com.ralvevex.app7548.view.AnimatedDialogFragment

abstract class BaseUserDataInputDialog : AnimatedDialogFragment(), UserNamePhoneContract.View {

    companion object {
        @JvmStatic
        val TAG: String = PersonalInfoSetterDialogFragment::class.java.simpleName
    }

    /**
     * Subclass layouts from getLayoutId must contain each of these ids.
     */
    protected val updateUserDataButton: Button by view(R.id.update_user_data_btn)
    protected val userNameEt: EditText by view(R.id.user_name_et)
    protected val userSecondNameEt: EditText by view(R.id.user_second_name_et)
    protected val userPhoneEt: EditText by view(R.id.user_phone_et)
    protected val doneButton: Button by view(R.id.done)
    protected val skipButton: TextView by view(R.id.skipButton)
    protected val viewFlipper: ViewFlipper by view(R.id.user_data_fields_view_flipper)

    protected lateinit var root: View
    protected lateinit var menuController: MenuController
    private lateinit var account: Account
    private lateinit var userNamePresenter: UserNamePhonePresenter
    private lateinit var alertDialog: AlertDialog

    /**
     * These start as null, are first filled from the account in initViews, and are overwritten
     * with the field text on submit.
     */
    private var userName: String? = null
    private var userSecondName: String? = null
    private var userPhone: String? = null

    @LayoutRes
    abstract fun getLayoutId(): Int
    protected abstract fun showFirstNameInvalidError()
    protected abstract fun showSecondNameInvalidError()
    protected abstract fun showPhoneInvalidError()

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        menuController = activity!!.castActivity(MenuController::class.java)
        // The account is read once, at attach time, so later changes to it are not seen by this
        // dialog.
        account = menuController.getAccountManager().restoreAccount()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This returns the view already inflated in onCreateDialog, which DialogFragment calls
        // before onCreateView, so root is set by then.
        return root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        root = activity.layoutInflater.inflate(getLayoutId(), null)
        val builder = AlertDialog.Builder(activity)
        builder.setView(root)
        alertDialog = builder.create()
        // Removes the title bar. requestFeature only works before the window content is set, which
        // AlertDialog does when it is shown.
        alertDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return alertDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // menuController is assigned in onAttach, so it is set by now. getPresenter would throw if
        // called before this line, because userNamePresenter is lateinit.
        userNamePresenter = UserNamePhonePresenter(this, menuController)
        initViews()
    }

    override fun getPresenter(): BasePresenter = userNamePresenter

    private fun initViews() {
        userName = account.firstName()
        userPhone = account.phoneNumber()
        userSecondName = account.lastName()
        arrayOf(skipButton, doneButton)
                .forEach { it.setOnClickListener { dismiss() } }
        updateUserDataButton.setOnClickListener { onUpdateUserDataClicked() }
        setupViewFlipper()
    }

    private fun setupViewFlipper() {
        viewFlipper.inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
    }

    private fun onUpdateUserDataClicked() {
        // The names are trimmed and the phone is not, so a name of only spaces counts as empty.
        userName = userNameEt.text.toString().trim()
        userSecondName = userSecondNameEt.text.toString().trim()
        userPhone = userPhoneEt.text.toString()
        // && short-circuits: if a name fails, the phone is not checked, so only one error is
        // shown.
        if (areNameFieldsValid() && isPhoneValid()) {
            updateData()
        }
    }

    private fun updateData() {
        // Advances the flipper one child, e.g. from the form at 0 to 1, before the request starts.
        // showErrorToast undoes this step.
        viewFlipper.displayedChild++
        userNamePresenter.attemptSetInfo(userName, userSecondName, userPhone)
    }

    private fun areNameFieldsValid(): Boolean {
        // The first name is checked first, so when both names are empty only the first-name error
        // is shown.
        if (userName.isNullOrEmpty()) {
            showFirstNameInvalidError()
            return false
        } else if (userSecondName.isNullOrEmpty()) {
            showSecondNameInvalidError()
            return false
        }

        return true
    }

    private fun isPhoneValid(): Boolean {
        return if (isValidCellPhone(userPhone)) true else {
            showPhoneInvalidError()
            false
        }
    }

    override fun onChangeContactInfoSuccess() {
        // Jumps to the last child from any index, e.g. index 2 when the flipper has three
        // children.
        viewFlipper.displayedChild = viewFlipper.childCount - 1
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String) {
        // Steps back one child to undo the increment made in updateData before showing the error.
        viewFlipper.displayedChild--
        context!!.showErrorToast(errorId, errorMsg)
    }
}
