/*
 * Drives an email-and-password sign-in screen for which subclasses supply the layout and the login
 * button. onViewCreated wires the form: it builds a LoginPresenter, sets up validators, button
 * styling, click handlers and a horizontal list of social login types, then asks the presenter for
 * those types. A valid form submission sends the email and password to the presenter, which
 * reports back through onLoginSuccess or onLoginError, and both route their UI reaction through
 * afterMorphingExecutor. Tapping an active social login type opens an agreement dialog whose Agree
 * button hands the provider to the navigation controller, while an inactive type only shows a
 * coming-soon toast.
 */
package com.ralvevex.app7548.fragment.account.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.design.widget.TextInputLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.account.BaseLoginFragment
import com.ralvevex.app7548.fragment.account.LoginNavigationController
import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.model.network.LoginTypeModel
import com.ralvevex.app7548.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.app7548.util.PendingUIExecutor
import com.ralvevex.app7548.util.checkConfiguration
import com.ralvevex.app7548.util.dp2px
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.setPrivacySpannable
import com.ralvevex.app7548.util.showInputsLayoutAsMandatory
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.toast.showToast
import com.ralvevex.app7548.util.validation.BaseValidator
import com.ralvevex.app7548.util.validation.EmailValidator
import com.ralvevex.app7548.util.validation.PasswordValidator
import com.ralvevex.app7548.util.validation.ValidationHelper
import com.ralvevex.app7548.view.cpb.CircularProgressButton

import timber.log.Timber

/**
 * Subclasses must provide layoutRes, loginButton and initSuffixStyle, and their layout must
 * contain every view id named by the view delegates below.
 */
abstract class BaseSignInFragment : BaseLoginFragment(), LoginContract.View {
    companion object {
        @JvmStatic
        val TAG: String = BaseSignInFragment::class.java.simpleName
    }

    @get:LayoutRes
    abstract val layoutRes: Int

    protected val rootView: LinearLayout by view(R.id.sign_in_root_layout)

    private lateinit var validationHelper: BaseValidator

    private val emailLayout: TextInputLayout by view(R.id.email_layout)
    private val emailEdit: EditText by view(R.id.email_edit)
    private val passwordLayout: TextInputLayout by view(R.id.password_layout)
    private val passwordEdit: EditText by view(R.id.password_edit)

    /**
     * Nullable, so every use here is null-safe: when it is null, the styling, click listener and
     * progress states are skipped, and only a subclass calling onMainButtonClicked can submit the
     * form.
     */
    abstract val loginButton: CircularProgressButton?

    private val forgotPasswordTv: TextView by view(R.id.forgot_password_tv)
    private val goToSignUpBtn: LinearLayout by view(R.id.goToSignUpBtn)

    private val orLoginViaTv: TextView by view(R.id.login_or_text)
    private val rvSocialLogin: RecyclerView by view(R.id.rv_login_types)

    protected lateinit var menuController: MenuController
    protected lateinit var loginNavigationController: LoginNavigationController

    private lateinit var presenter: LoginContract.Presenter
    private lateinit var loginTypesAdapter: LoginTypesAdapter

    /**
     * Called only after a successful login, once the delayed executor runs; while it is null, a
     * successful login ends with just the button's success state.
     */
    protected var onLoginCompletedListener: OnLoginCompletedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw ClassCastException if the hosting context is not a MenuController or
        // the parent fragment is not a LoginNavigationController, so this fragment must be nested
        // inside such a parent.
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        // Created here rather than in onCreate, so a presenter exists before any of the steps
        // below can trigger a request, and a new one is made for each new view.
        presenter = LoginPresenter(this, menuController)

        // brandColor has to be set before initLoginBtn, which uses it as the login button's text
        // color.
        brandColor = menuController.brandColor

        showInputsLayoutAsMandatory(emailLayout, passwordLayout)

        // Order matters: initRecycler must create loginTypesAdapter before requestLoginTypes can
        // deliver results to onGetLoginTypesSuccess, which reads that lateinit adapter.
        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()
        initRecycler()

        presenter.requestLoginTypes()
    }

    private fun initValidator() {
        // isValid in onMainButtonClicked checks both validators together; each one is tied to its
        // own field and to the layout that shows its error.
        validationHelper = ValidationHelper()
            .add(EmailValidator(emailEdit, emailLayout))
            .add(PasswordValidator(passwordEdit, passwordLayout))
    }

    private fun initGoToSignInUpBtn() {
        view!!.findViewById<TextView>(R.id.goToSignUpBtnPrefix).text= getString(R.string.DONT_HAVE_ACCOUNT_PREFIX)
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).text= getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX)
        // This subclass hook runs before the two lines below read the inherited suffixPaintFlag
        // and suffixColor, so any values it assigns are the ones applied to the suffix text.
        initSuffixStyle()

        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).apply { this.paintFlags = suffixPaintFlag }
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).apply { this.setTextColor(suffixColor) }
    }

    abstract fun initSuffixStyle()

    private fun initLoginBtn() {
        loginButton?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setIdleText(getString(R.string.SIGN_IN))
        }
    }

    private fun initConfigurationData() {
        // The performer is a property initialised during construction, so it is already non-null
        // here even though it is declared further down.
        checkConfiguration(false, onUseMockedDataPerformer!!)
    }

    // Prefills the form with test credentials when mocked data is enabled
    @SuppressLint("SetTextI18n")
    private val onUseMockedDataPerformer: (() -> Unit)? = {
        emailEdit.setText("demo.user@mail.example")
        passwordEdit.setText("PASSWORD_PLACEHOLDER")
    }

    private fun initClickListeners() {
        loginButton?.setOnClickListener { onMainButtonClicked() }
        goToSignUpBtn.setOnClickListener { onAdditionalButtonClicked() }
        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")

        // Invalid input stops here, without starting the button's progress state or calling the
        // presenter.
        if(validationHelper.isValid()) {
            login()
        }
    }

    private fun login() {
        Timber.d("login")
        hideKeyboard(activity)

        val email = emailEdit.text.toString()
        val password = passwordEdit.text.toString()

        // The button enters its indeterminate progress state before the request and leaves it only
        // in onLoginSuccess or onLoginError.
        loginButton?.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goSignIn()
    }

    private fun initRecycler() {
        loginTypesAdapter = LoginTypesAdapter(menuController, socialClickHandler())
        rvSocialLogin.setHasFixedSize(true)
        rvSocialLogin.layoutManager = LinearLayoutManager(rvSocialLogin.context, LinearLayoutManager.HORIZONTAL,
            false)
        rvSocialLogin.adapter = loginTypesAdapter
        rvSocialLogin.isNestedScrollingEnabled = false
    }

    /**
     * Returns a lambda the adapter can call on each tap; only the model's isActive flag decides
     * between the agreement dialog and an info toast.
     */
    private fun socialClickHandler(): (LoginTypeModel) -> Unit = {
        if (it.isActive) {
            initRedirectDialog(it.provider)
        } else {
            showToast(context!!, R.string.COMING_SOON, ToastType.INFO)
        }
    }

    private var privacyDialog: AlertDialog? = null

    /**
     * Each tap builds a new dialog and TextView and stores the dialog in privacyDialog, replacing
     * any earlier reference, so onPause can dismiss only the latest one.
     */
    private fun initRedirectDialog(provider: String) {
        val builder = AlertDialog.Builder(activity!!)
        val textView = TextView(context)
        val dialogPadding = dp2px(resources, 20f)
        textView.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding)
        builder.setView(textView)
        // Only Agree starts the social login for this provider; closing the dialog in any other
        // way does nothing.
        builder.setPositiveButton(getString(R.string.AGREE)) { _, _ ->
            loginNavigationController.goSocialLogin(provider)
        }
        privacyDialog = builder.create()

        // The text is filled in after create but before show, and the dialog holds this same
        // TextView instance, so the terms appear when it opens.
        with(builder) {
            val terms = menuController.appConfigStorage().termsOfUse()
            val fragmentManager = (activity as FragmentActivity).supportFragmentManager
            // The context!! here and the activity cast above assume the fragment is still attached
            // when the tap arrives.
            val termsColor = ContextCompat.getColor(this@BaseSignInFragment.context!!, R.color.text_business_terms)
            setPrivacySpannable(
                textView,
                fragmentManager,
                termsColor,
                terms.fileName,
                terms.text,
                menuController.navigationController
            )
        }
        privacyDialog!!.show()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard(activity)
        // Closes an open agreement dialog when the fragment pauses, so it does not remain on
        // screen after the user leaves.
        privacyDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun getPresenter(): LoginContract.Presenter = presenter

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        // On success the button switches state at once and only the completion callback is
        // delayed, whereas on error the button change is delayed too, together with the toast.
        loginButton?.setProgressSuccess()

        afterMorphingExecutor.runPending {
            onLoginCompletedListener?.onLoginCompleted()
        }
    }

    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")

        afterMorphingExecutor.runPending {
            loginButton?.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    // Delays UI reactions until the login button has finished morphing
    private val afterMorphingExecutor: PendingUIExecutor
            = PendingUIExecutor(1100)

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        Timber.d(": LoginTypes = %s", loginTypes)
        // The label introducing the social options is made visible only when the types load, and
        // hidden again on failure.
        orLoginViaTv.setVisible(true)
        loginTypesAdapter.addAll(loginTypes)
    }

    override fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        // On failure nothing is added to the list, and the error toast is delayed through the same
        // executor as the login error.
        orLoginViaTv.setVisible(false)
        afterMorphingExecutor.runPending {
            showErrorToast(context!!, errorId, errorMsg)
        }
    }
}
