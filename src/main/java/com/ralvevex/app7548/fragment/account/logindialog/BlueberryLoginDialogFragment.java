/*
 * Blueberry-styled login dialog: it picks its own layout, shows its three progress buttons, tints
 * them with the brand color and routes their clicks to the base fragment's sign-in, sign-up and
 * forgot-password handlers.
 */
package com.ralvevex.app7548.fragment.account.logindialog;

import android.view.View;

import butterknife.BindView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.ColorButtonHelperKt;
import com.ralvevex.app7548.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    /**
     * Bound by the matching view binding, so the layout must declare these ids as
     * CircularProgressButton.
     */
    @BindView(R.id.login_button)
    CircularProgressButton mLoginButton;
    @BindView(R.id.sign_up_button)
    CircularProgressButton mSignUpButton;
    @BindView(R.id.forgot_password_button)
    CircularProgressButton mForgotPasswordBtn;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }

    @Override
    void initSignInButton() {
        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);
        // The brand color comes from the contract held by the base class, and the same color is
        // passed for all three buttons.
        int color = mBaseContract.getBrandColor();
        ColorButtonHelperKt.colorizeCircularButtons(color, mForgotPasswordBtn, mLoginButton, mSignUpButton);
        mSignUpButton.setOnClickListener(view -> onSignUpButtonClicked());
        mLoginButton.setOnClickListener(view -> onLoginButtonClicked());
        mForgotPasswordBtn.setOnClickListener(view -> onForgotPasswordClicked());
    }

    /**
     * The three getters return the same bound buttons, so base-class code can reach them without
     * knowing this layout.
     */
    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }
}
