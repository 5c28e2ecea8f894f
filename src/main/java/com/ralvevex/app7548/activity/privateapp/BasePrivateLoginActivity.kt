/*
 * Abstract base for login screens. Subclasses supply the layout, the input validator and the login
 * button colours. onCreate sets the layout, creates a LoginPresenter and wires the button. A click
 * is validated, then login() starts the button's progress state and asks the presenter to log in.
 * The presenter answers through onLoginSuccess or onLoginError, and both defer their follow-up
 * through afterMorphingExecutor.
 */
package com.ralvevex.app7548.activity.privateapp

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.ColorInt
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.widget.EditText

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseActivity
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.fragment.account.login.LoginContract
import com.ralvevex.app7548.fragment.account.login.LoginPresenter
import com.ralvevex.app7548.model.network.LoginTypeModel
import com.ralvevex.app7548.util.PendingUIExecutor
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.validation.BaseValidator
import com.ralvevex.app7548.view.cpb.CircularProgressButton

import timber.log.Timber

abstract class BasePrivateLoginActivity : BaseActivity(), LoginContract.View {

    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: LoginContract.Presenter

    protected val emailEdit by view<EditText>(R.id.email_edit)
    protected val passwordEdit by view<EditText>(R.id.password_edit)

    protected val loginButton by view<CircularProgressButton>(R.id.login_btn)

    //need to execute pending UI action AFTER morphing animation finished
    protected val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Read on every button click, so subclasses may build it fresh each time.
     */
    abstract val validationHelper: BaseValidator

    @get:LayoutRes
    abstract val layoutRes: Int

    @get:ColorInt
    abstract val loginButtonFilledColor: Int

    @get:ColorInt
    abstract val loginButtonTextColor: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        // The layout is set before the view-bound fields are read below.
        setContentView(layoutRes)

        presenter = LoginPresenter(this, this)

        with(loginButton) {
            setIndeterminateProgressMode(true)
            setFilledStyle(loginButtonFilledColor)
            setTextColor(loginButtonTextColor)
            setOnClickListener { onMainButtonClicked() }
        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the keyboard whenever the screen pauses, including while a login is in progress.
        hideKeyboard(this)
    }

    private fun login() {
        Timber.d("login")
        hideKeyboard(this)
        val email = emailEdit.text.toString()
        val password = passwordEdit.text.toString()
        // The button enters its progress state before the request goes out. The success and error
        // callbacks later move it out of that state.
        loginButton.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // With invalid input, no request is sent and the button stays unchanged.
        if (validationHelper.isValid()) {
            login()
        }
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        // The success state is shown at once. Starting MenuActivity and finishing this screen wait
        // for the executor, so the login screen leaves the back stack only after that delay.
        loginButton.setProgressSuccess()
        afterMorphingExecutor.runPending {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // Unlike success, here even the button's error state is deferred along with the toast.
        afterMorphingExecutor.runPending {
            loginButton.setProgressError()
            showErrorToast(this, errorId, errorMsg)
        }
    }

    /**
     * This screen does not use login types, so both of these callbacks do nothing.
     */
    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) { }

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) { }
}
