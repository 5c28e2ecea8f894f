/*
 * Runs the forgot-password screen: it inflates the layout a subclass names, validates the single
 * email field and sends the address to a ForgotPasswordPresenter. The host activity supplies
 * MenuController, and the parent fragment must implement LoginNavigationController. Subclasses
 * provide layoutRes and initBackToSignInSuffix, check validationHelper, and call makeRequest from
 * their own button. The presenter answers through onForgotRequestSuccess or onForgotRequestError,
 * and both defer their toast and navigation through afterMorphingExecutor.
 */
package com.ralvevex.app7548.fragment.account.forgotpassword

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.design.widget.TextInputLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.account.BaseLoginFragment
import com.ralvevex.app7548.fragment.account.LoginNavigationController
import com.ralvevex.app7548.util.PendingUIExecutor
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.showInputsLayoutAsMandatory
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.toast.showToast
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.validation.BaseValidator
import com.ralvevex.app7548.util.validation.EmailValidator
import com.ralvevex.app7548.util.validation.ValidationHelper

import timber.log.Timber
import com.ralvevex.app7548.util.extension.android.requireView
import com.ralvevex.app7548.util.setInputTextLayoutGrey

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseForgotPasswordFragment::class.java.simpleName!!
    }

    /**
     * Built in onViewCreated with one EmailValidator. Subclasses check isValid before calling
     * makeRequest.
     */
    protected lateinit var validationHelper: BaseValidator
    protected lateinit var menuController: MenuController
    protected lateinit var loginNavigationController: LoginNavigationController

    protected val rootView: View by view(R.id.rootContainer)
    private val emailLayout: TextInputLayout by view(R.id.emailLayout)
    private val emailEdit: EditText by view(R.id.emailEdit)
    /**
     * Called by initBackToSignInLabel before suffixPaintFlag is applied, so implementations set
     * suffixPaintFlag here.
     */
    abstract fun initBackToSignInSuffix()
    @LayoutRes abstract fun layoutRes(): Int

    private lateinit var presenter: ForgotPasswordContract.Presenter
    /**
     * Result handlers queue their toast and navigation on this executor instead of running them at
     * once.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * presenter is lateinit, so calling this before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): BasePresenter = presenter as BasePresenter

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The cast fails if there is no parent fragment or it does not implement
        // LoginNavigationController.
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // A new presenter is created each time the view is created, so a recreated view never
        // reuses the previous one.
        presenter = ForgotPasswordPresenter(this, menuController)
        // Stored before subclasses run their own onViewCreated, which reads brandColor after
        // calling super.
        brandColor = menuController.getBrandColor()

        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEdit, emailLayout))

        initBackToSignInLabel()
        // The "go to sign in" row returns to the login screen.
        requireView().findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener { loginNavigationController.goLogin() }

        showInputsLayoutAsMandatory(emailLayout)
        setInputTextLayoutGrey(emailLayout)
    }

    private fun initBackToSignInLabel() {
        initBackToSignInSuffix()
        // Applies whatever suffixPaintFlag initBackToSignInSuffix just set, followed by the
        // inherited suffixColor.
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Closes the soft keyboard whenever the screen stops being in the foreground.
        hideKeyboard(activity)
    }

    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        // Sent exactly as typed, without trimming. Validation is left to the caller.
        val email = emailEdit.text.toString()
        presenter.requestForgotPassword(email)
    }


    /*******************************************    -> API RESPONSES <-    ****************************************************/

    @CallSuper
    override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        // The success toast and the return to login happen only when the executor runs the block;
        // context!! throws if the fragment has been detached by then.
        afterMorphingExecutor.runPending {
            showToast(context!!, R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
            loginNavigationController.goLogin()
        }
    }

    @CallSuper
    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onForgotRequestError")
        // Shows the presenter's error id and message once the executor runs the block. The user
        // stays on this screen.
        afterMorphingExecutor.runPending { showErrorToast(context!!, errorId, errorMsg) }
    }
}
