/*
 * A base dialog that holds the sign-up, login and password reset forms in one ViewFlipper, moving
 * between them by child index and changing the header title to match. Subclasses supply the layout
 * and the three progress buttons. onCreateDialog binds the views, builds a
 * LoginDialogFragmentPresenter and three validator groups, then asks the presenter for the social
 * login types. Each form's submit handler validates its fields, starts its button's progress
 * animation and calls the presenter, which answers through the View callbacks. Those callbacks set
 * the button state and pass follow-up UI work to mAfterMorphingExecutor. A completed login, or a
 * choice of social provider, cancels the dialog and puts a fragment into fragment_container.
 */
package com.ralvevex.app7548.fragment.account.logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app7548.model.about.TermsOfUse;
import com.ralvevex.app7548.model.network.LoginTypeModel;
import com.ralvevex.app7548.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.app7548.util.PendingUIExecutor;
import com.ralvevex.app7548.util.PrivacyPolicyHelperKt;
import com.ralvevex.app7548.util.SoftKeyboardUtilsKt;
import com.ralvevex.app7548.util.TextMandatoryUtilsKt;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app7548.util.extension.android.ActivityKt;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.ralvevex.app7548.util.toast.ToastType;
import com.ralvevex.app7548.util.validation.BaseValidator;
import com.ralvevex.app7548.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app7548.util.validation.EmailValidator;
import com.ralvevex.app7548.util.validation.PasswordValidator;
import com.ralvevex.app7548.util.validation.ValidationHelper;
import com.ralvevex.app7548.view.AnimatedDialogFragment;
import com.ralvevex.app7548.view.cpb.CircularProgressButton;

import java.util.List;

import kotlin.Unit;

import timber.log.Timber;

public abstract class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContact.View {

    public static final String TAG = "BaseLoginDialogFragment";

    /**
     * These are indices into mViewFlipper's children, so they must match the child order in the
     * subclass layout: sign-up is 0, login is 1 and reset is 2.
     */
    public static final int SIGN_UP_CHILD = 0;
    public static final int LOGIN_CHILD = 1;
    public static final int FORGOT_PASSWORD_CHILD = 2;

    @BindView(R.id.go_to_sign_in_btn) LinearLayout goToSignInBtn;
    @BindView(R.id.go_to_sign_up_btn) LinearLayout goToSignUpBtn;
    @BindView(R.id.go_to_sign_in_dialog_suffix_tv) TextView mForgotToSignInSuffixTv;
    @BindView(R.id.tv_go_to_sign_up_prefix) TextView mGoToSignUpTvPrefix;
    @BindView(R.id.tv_go_to_sign_in_prefix) TextView mGoToSignInPrefixTv;
    @BindView(R.id.tv_go_to_sign_up_suffix) TextView mGoToSignUpTvSuffix;
    @BindView(R.id.tv_go_to_sign_in_suffix) TextView mGoToSignInSuffixTv;
    @BindView(R.id.dialog_login_view_flipper) ViewFlipper mViewFlipper;
    @BindView(R.id.forgot_email_layout) TextInputLayout mForgotPasswordLayout;
    @BindView(R.id.forgot_email_edit) TextInputEditText mForgotPasswordEt;
    @BindView(R.id.password_layout) TextInputLayout mPasswordLayout;
    @BindView(R.id.password_edit) EditText mPasswordEdit;
    @BindView(R.id.email_layout) TextInputLayout mEmailLayout;
    @BindView(R.id.rv_login_types) RecyclerView rvSocialLogin;
    /**
     * ButterKnife does not bind this field. initRecycler creates it, and it is filled when the
     * login types arrive.
     */
    LoginTypesAdapter loginTypesAdapter;
    @BindView(R.id.email_edit) EditText mEmailEdit;
    @BindView(R.id.confirm_password_layout) TextInputLayout mConfirmPasswordLayout;
    @BindView(R.id.confirm_password_edit) EditText mConfirmPasswordEt;
    @BindView(R.id.sign_up_email_layout) TextInputLayout mSignUpEmailLayout;
    @BindView(R.id.sign_up_password_layout) TextInputLayout mSignUpPasswordLayout;
    @BindView(R.id.sign_up_password_edit) EditText mSignUpPasswordEdit;
    @BindView(R.id.popup_title_tv) TextView mTitleTv;
    @BindView(R.id.sign_up_email_edit) EditText mSignUpEmailEdit;
    @BindView(R.id.login_or_text) TextView mLoginOrText;
    @BindView(R.id.terms_tv) TextView mTermsTv;
    /**
     * mCurrentFragment is whatever sat in fragment_container when the dialog was built.
     * backToPreviousFragment puts it back after a login completes.
     */
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;
    private LoginDialogContact.Presenter mPresenter;
    private AlertDialog mAlertDialog;

    /**
     * There is one validator group per form. Login checks email and password. Sign-up adds a check
     * that the confirm field matches the sign-up password. The reset group checks only the email.
     */
    private BaseValidator mLoginValidationHelper;
    private BaseValidator mSignUpValidationHelper;
    private BaseValidator mEmailValidationHelper;

    /**
     * The subclass getters supply these buttons and may return null, so every use below checks for
     * null first.
     */
    CircularProgressButton mForgotPasswordBtn;
    CircularProgressButton mSignUpButton;
    CircularProgressButton mLoginButton;

    /**
     * Runs the follow-up work of the presenter callbacks. It is built with 1100L and shared by all
     * of them.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);
    /**
     * Set in onAttach from the host activity, so it exists before onCreateDialog uses it for the
     * presenter, the brand colours, the app config and the feed fallback.
     */
    protected BaseContract mBaseContract;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated without a parent because it becomes the AlertDialog's content.
        // Binding must come first, because the presenter, the validators and the init steps below
        // all use the bound views.
        View rootView = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);
        ButterKnife.bind(this, rootView);

        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);

        mLoginValidationHelper = new ValidationHelper()
                    .add(new EmailValidator(mEmailEdit, mEmailLayout))
                    .add(new PasswordValidator(mPasswordEdit, mPasswordLayout));

        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator(mConfirmPasswordLayout, mSignUpPasswordEdit, mConfirmPasswordEt));

        mEmailValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));

        mFragmentManager = getFragmentManager();
        // This is read before any fragment swap, so the original content of the container can be
        // restored later.
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.fragment_container);

        initGoToSingInUpBtn();
        initSignInButton();
        // initRecycler must run before requestLoginTypes, so that the adapter already exists when
        // onGetLoginTypesSuccess adds to it.
        initRecycler();
        mPresenter.requestLoginTypes();

        TextMandatoryUtilsKt.showInputsLayoutAsMandatory(
                mForgotPasswordLayout, mEmailLayout, mSignUpEmailLayout, mPasswordLayout,
                mSignUpPasswordLayout, mConfirmPasswordLayout
        );

        // The buttons are fetched after the abstract initSignInButton has run.
        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();

        initTermsText();
        setupViewFlipper();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);

        mAlertDialog = builder.create();
        // Removes the title bar. It is requested right after create and before the dialog is
        // shown.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return mAlertDialog;
    }

    private void initRecycler() {
        // The adapter reports taps through socialClickHandler. The list scrolls horizontally and
        // does not take part in nested scrolling.
        loginTypesAdapter = new LoginTypesAdapter(mBaseContract, this::socialClickHandler);
        rvSocialLogin.setHasFixedSize(true);
        rvSocialLogin.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSocialLogin.setAdapter(loginTypesAdapter);
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    @Override
    public void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes) {
        Timber.d(": LoginTypes = %s", loginTypes);
        loginTypesAdapter.addAll(loginTypes);
    }

    @Override
    public void onGetLoginTypesError(Integer errorCode, String errorMessage) {
        Timber.e(": onGetLoginTypesError");
        ShowToastHelperKt.showErrorToast(getContext(), errorCode, errorMessage);
    }

    /**
     * Returns Unit because the adapter takes the handler as a Kotlin function. An active provider
     * opens WebSocialLoginFragment in place of the dialog: the activity title is set, the dialog
     * is cancelled, the fragment is committed, and then the provider's login is loaded. An
     * inactive provider only shows a coming-soon toast.
     */
    private Unit socialClickHandler(LoginTypeModel model) {
        boolean isActive = model.isActive();
        if (isActive) {
            WebSocialLoginFragment fragment = WebSocialLoginFragment.newInstance(this);
            setToolbarTitle(R.string.SIGN_IN);
            goToFragment(fragment);
            fragment.loadSocialLogin(model.getProvider());
        } else {
            ShowToastHelperKt.showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
        }
        return Unit.INSTANCE;
    }

    private void initGoToSingInUpBtn() {
        // Shows both navigation rows, fills their prefix and suffix texts, and paints the tappable
        // suffixes in the brand colour from mBaseContract.
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);
        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));
        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());
        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
    }

    private void initTermsText() {
        // The terms file name and text come from the app config. setPrivacySpannable gets the
        // activity's support fragment manager and the terms text colour for mTermsTv.
        TermsOfUse termsOfUse = mBaseContract.appConfigStorage().termsOfUse();
        PrivacyPolicyHelperKt.setPrivacySpannable(
                mTermsTv, getActivity().getSupportFragmentManager(),
                ContextCompat.getColor(getContext(), R.color.text_business_terms),
                termsOfUse.getFileName(), termsOfUse.getText(), null
        );
    }

    private void setupViewFlipper() {
        // Only an in-animation is set, so each change of form fades the new child in.
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    /**
     * Subclass hooks. initSignInButton runs during onCreateDialog before the button getters are
     * called, and getLayoutResId chooses the layout to inflate.
     */
    abstract void initSignInButton();

    @LayoutRes
    abstract int getLayoutResId();

    abstract CircularProgressButton getSignInButton();

    abstract CircularProgressButton getSignUpButton();

    abstract CircularProgressButton getResetButton();

    /**
     * Like onGoToLoginButtonClicked, this restores the login title text.
     */
    @OnClick(R.id.back_to_sign_in_btn)
    public void onBackToSignInClicked() {
        mViewFlipper.setDisplayedChild(LOGIN_CHILD);
        mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
    }

    /**
     * No click annotation is attached here, so a subclass must wire this method to its own button.
     * Invalid fields stop it before any progress animation or request.
     */
    public void onLoginButtonClicked() {
        if (mLoginValidationHelper.isValid()) {
            if (mLoginButton != null) {
                mLoginButton.setProgressStart();
            }
            login();
        }
    }

    /**
     * Follows the same flow as login for the sign-up form, where the two passwords must also
     * match.
     */
    public void onSignUpButtonClicked() {
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null) {
                mSignUpButton.setProgressStart();
            }

            registerUser();
        }
    }

    @OnClick(R.id.close_btn)
    public void onCloseClicked() {
        dismiss();
    }

    @OnClick(R.id.go_to_forgot_dialog_btn)
    public void onGoToForgotPasswordClicked() {
        mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
        mTitleTv.setText(mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
    }

    /**
     * The reset goes through the dialog's own presenter, and the answer comes back through
     * onForgotRequestSuccess or onForgotRequestError.
     */
    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");
        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null) {
                mForgotPasswordBtn.setProgressStart();
            }

            String email = mForgotPasswordEt.getText().toString();
            mPresenter.requestForgotPassword(email);
        }
    }

    @OnClick(R.id.go_to_sign_in_btn)
    public void onGoToLoginButtonClicked() {
        mViewFlipper.setDisplayedChild(LOGIN_CHILD);
        mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
    }

    @OnClick(R.id.go_to_sign_up_btn)
    public void onGoToSignUpButtonClicked() {
        mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
        mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
    }

    /**
     * Hides the keyboard, reads the sign-up fields and clears their focus, then sends them
     * together with the device id from getDeviceId.
     */
    private void registerUser() {
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());

        String emailAddress = mSignUpEmailEdit.getText().toString();
        String password = mSignUpPasswordEdit.getText().toString();

        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();

        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());

        mPresenter.registerUser(emailAddress, password, deviceId);
    }

    /**
     * Sets the host activity's title, not the dialog's mTitleTv.
     */
    private void setToolbarTitle(@StringRes int titleRes) {
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        getActivity().setTitle(titleRes);
    }

    /**
     * Mirrors registerUser for the login form, but without a device id.
     */
    private void login() {
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());

        String emailAddress = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();

        mPresenter.requestLogin(emailAddress, password);
    }

    /**
     * Cancels the dialog first, then replaces whatever is in the activity's fragment_container
     * with the given fragment.
     */
    private void goToFragment(Fragment fragment) {
        mAlertDialog.cancel();
        mFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragment.getTag())
            .commit();
    }

    /**
     * Both the login and sign-up buttons are marked as successful, because either form can lead
     * here, but only when both buttons exist. The dialog cancel is handed to the executor.
     */
    @Override
    public void onLoginSuccess() {
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();
            mSignUpButton.setProgressSuccess();
        }

        mAfterMorphingExecutor.runPending(() -> {
            mAlertDialog.cancel();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onLoginError(@StringRes Integer errorCode, String errorMessage) {
        // Both the error state of the buttons and the toast go through the executor. On success,
        // by contrast, the button is updated at once.
        mAfterMorphingExecutor.runPending(() -> {
            if (mLoginButton != null && mSignUpButton != null) {
                mLoginButton.setProgressError();
                mSignUpButton.setProgressError();
            }

            ShowToastHelperKt.showErrorToast(getContext(), errorCode, errorMessage);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onForgotRequestSuccess() {
        if (mForgotPasswordBtn != null) {
            mForgotPasswordBtn.setProgressSuccess();
        }

        mAfterMorphingExecutor.runPending(() -> {
            ShowToastHelperKt.showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);
            mViewFlipper.setDisplayedChild(LOGIN_CHILD);
            mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onForgotRequestError(Integer errorCode, String errorMessage) {
        mAfterMorphingExecutor.runPending(() -> {
            if (mForgotPasswordBtn != null) {
                mForgotPasswordBtn.setProgressError();
            }

            ShowToastHelperKt.showErrorToast(getContext(), errorCode, errorMessage);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onLoginCompleted() {
        mAfterMorphingExecutor.runPending(() -> {
            mAlertDialog.cancel();
            return Unit.INSTANCE;
        });

        backToPreviousFragment();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard whenever the dialog is dismissed, including through close_btn and
        // through cancel.
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    private void backToPreviousFragment() {
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            goToFragment(mBaseContract.getFeedTemplate().createFeedFragment());
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

}
