/*
 * Runs a sign-up screen that collects an email and a password typed twice, checks them, and passes
 * the email, password and a device id to a presenter for registration. The host activity, parent
 * fragment, presenter and validators are wired in lifecycle order: attach, create, then view
 * creation. The presenter reports back through onRegisterSuccess or onRegisterError, and the
 * progress button's success or error state follows. Subclasses supply the layout, the sign-up
 * button and the suffix styling of the go-to-sign-in link.
 */
package com.ralvevex.app7548.fragment.account.signup

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.InputFilter
import android.text.Spanned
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
import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.util.PendingUIExecutor
import com.ralvevex.app7548.util.setPrivacySpannable
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.showInputsLayoutAsMandatory
import com.ralvevex.app7548.util.getDeviceId
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.castFragment
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.validation.BaseValidator
import com.ralvevex.app7548.util.validation.ConfirmPasswordValidator
import com.ralvevex.app7548.util.validation.EmailValidator
import com.ralvevex.app7548.util.validation.PasswordValidator
import com.ralvevex.app7548.util.validation.ValidationHelper
import com.ralvevex.app7548.view.cpb.CircularProgressButton

import timber.log.Timber

abstract class BaseSignUpFragment : BaseLoginFragment(),
        SignUpContract.View {
        
    private val signUpEmailLayout: TextInputLayout by view(R.id.sign_up_email_layout)
    private val signUpEmailEdit: EditText by view(R.id.sign_up_email_edit)
    private val signUpPasswordLayout: TextInputLayout by view(R.id.sign_up_password_layout)
    private val signUpPasswordEdit: EditText by view(R.id.sign_up_password_edit)
    private val confirmPasswordLayout: TextInputLayout by view(R.id.confirm_password_layout)
    private val confirmPasswordEt: EditText by view(R.id.confirm_password_edit)
    private val termsTv: TextView by view(R.id.terms_tv)
    /**
     * Exposed to subclasses, unlike the other bound views, so concrete layouts can work with the
     * root container.
     */
    protected val rootLayout: LinearLayout by view(R.id.sign_up_root_layout)

    private lateinit var presenter: SignUpContract.Presenter
    /**
     * Completion and error handling are queued on this executor rather than run inline; success
     * morphing starts first and the follow-up waits on it.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    /**
     * Built in onViewCreated, so a click handled before the view exists would hit an uninitialized
     * property.
     */
    private lateinit var validationHelper: BaseValidator
    private lateinit var activity: AppCompatActivity

    private lateinit var loginNavigationController: LoginNavigationController
    protected lateinit var menuController: MenuController
    /**
     * Must be set through setOnLoginCompletedListener before a registration succeeds, or the
     * deferred success callback throws.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener

    abstract fun getSignUpButton(): CircularProgressButton?

    @LayoutRes
    internal abstract fun layoutRes(): Int

    abstract fun initSuffixStyle()

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The cast fails for a null host or one that is not an AppCompatActivity, so this fragment
        // can only attach to such activities.
        this.activity = activity as AppCompatActivity
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The non-null assertion means this fragment must be nested inside a parent fragment,
        // which must also implement the navigation controller.
        loginNavigationController = parentFragment!!.castFragment(LoginNavigationController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Relies on menuController already having been set in onAttach.
        presenter = SignUpPresenter(this, menuController)

        validationHelper = ValidationHelper()
                .add(EmailValidator(signUpEmailEdit, signUpEmailLayout))
                .add(PasswordValidator(signUpPasswordEdit, signUpPasswordLayout))
                .add(ConfirmPasswordValidator(signUpPasswordLayout, signUpPasswordEdit, confirmPasswordEt))

        // Read before the button is styled, because setTextColor below uses brandColor.
        brandColor = menuController.getBrandColor()
        initSignInLoginButtons()

        getSignUpButton()?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
        }

        showInputsLayoutAsMandatory(signUpEmailLayout, confirmPasswordLayout, signUpPasswordLayout)

        val termsOfUse = menuController.appConfigStorage().termsOfUse()
        // With no terms configured, a null file name and empty text are passed instead of failing.
        setPrivacySpannable(termsTv, activity.supportFragmentManager, ContextCompat.getColor(context!!, R.color.text_business_terms), termsOfUse?.getFileName(), if (termsOfUse != null) termsOfUse.text else "", menuController.navigationController)

        initClickListeners()

        // Replaces any filters the layout set on both password fields with a one-element array
        // holding only the whitespace filter.
        signUpPasswordEdit.filters = Array(1, {filter})
        confirmPasswordEt.filters = Array(1, {filter})
    }

    private fun initClickListeners() {
        getSignUpButton()?.setOnClickListener { onMainButtonClicked() }
        // Requires a created view; getView() is null before onCreateView returns.
        getView()!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener { onAdditionalButtonClicked() }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard(activity)
    }

    override fun getPresenter(): BasePresenter? {
        // Throws if asked for before onViewCreated has assigned the presenter.
        return presenter
    }

    private fun initSignInLoginButtons() {
        getView()!!.findViewById<TextView>(R.id.goToSignInBtnPrefix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)
        getView()!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)
        // Called before suffixPaintFlag and suffixColor are read in the next two lines, so
        // anything it assigns to them is what gets applied.
        initSuffixStyle()
        getView()!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        getView()!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // Registration is attempted only when all three validators pass; otherwise nothing is sent
        // and the button stays idle.
        if (validationHelper.isValid()) {
            registerUser()
        }
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goLogin()
    }

    private fun registerUser() {
        hideKeyboard(activity)
        val userEmail = signUpEmailEdit.text.toString()
        val userPassword = signUpPasswordEdit.text.toString()

        val deviceId = getDeviceId(context!!)
        // Progress starts before the request so the button spins while the presenter works; its
        // final state is set by one of the two callbacks below.
        getSignUpButton()?.setProgressStart()
        presenter.registerUser(userEmail, userPassword, deviceId)
    }

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")

        // The success state is shown at once, while leaving the screen is deferred.
        getSignUpButton()?.setProgressSuccess()

        afterMorphingExecutor.runPending { onLoginCompletedListener.onLoginCompleted() }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String) {
        Timber.e("onRegisterError")

        // Unlike success, both the error state and the toast are deferred, and the toast needs the
        // fragment still attached when the block runs.
        afterMorphingExecutor.runPending {
            getSignUpButton()?.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    protected fun setOnLoginCompletedListener(listener: OnLoginCompletedListener) {
        onLoginCompletedListener = listener
    }

    companion object {

        @JvmStatic
        val TAG: String = "BaseSignUpFragment"
    }

    // Rejects any inserted text that contains whitespace
    var filter: InputFilter = object : InputFilter {
        // Returning an empty string drops the entire insertion, and returning null keeps the text
        // as typed. For example, pasting "ab c" inserts nothing, while "abc" is accepted
        // unchanged.
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): String? {
            for (index in start until end) {
                if (Character.isWhitespace(source.get(index))) {
                    return ""
                }
            }
            return null
        }
    }

}
