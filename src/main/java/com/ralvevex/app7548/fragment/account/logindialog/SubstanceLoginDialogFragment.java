/*
 * Substance-styled login dialog built on plain Buttons. It picks its own layout, shows the login
 * and sign-up buttons, gives all three buttons a brand-gradient background and routes their clicks
 * to the base fragment's handlers. Its progress-button getters return null, since none of its
 * buttons is a CircularProgressButton.
 */
package com.ralvevex.app7548.fragment.account.logindialog;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.app7548.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {

    @BindView(R.id.login_button)
    Button mLoginButton;
    @BindView(R.id.sign_up_button)
    Button mSignUpButton;
    @BindView(R.id.forgot_password_button)
    Button mForgotPasswordBtn;

    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }

    @Override
    void initSignInButton() {
        // Visibility is set only for login and sign-up; the forgot-password button keeps whatever
        // visibility the layout gives it.
        mLoginButton.setVisibility(View.VISIBLE);
        mSignUpButton.setVisibility(View.VISIBLE);
        setButtonsBackground(mLoginButton, mSignUpButton, mForgotPasswordBtn );
        mSignUpButton.setOnClickListener(view -> onSignUpButtonClicked());
        mLoginButton.setOnClickListener(view -> onLoginButtonClicked());
        mForgotPasswordBtn.setOnClickListener(view -> onForgotPasswordClicked());
    }

    /**
     * Calls substanceButtonBg once per button, each time with the brand gradient running top-left
     * to bottom-right. Passing no buttons does nothing.
     */
    private void setButtonsBackground(Button... buttons) {
        for (Button button : buttons) {
            button.setBackground(ButtonStyleFactoryKt.substanceButtonBg(getResources(),
                    mBaseContract.getBrandGradient(), GradientDrawable.Orientation.TL_BR));
        }
    }

    /**
     * All three getters return null, because this layout binds only plain Buttons.
     */
    @Override
    CircularProgressButton getSignInButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return null;
    }

    @Override
    CircularProgressButton getResetButton() {
        return null;
    }
}
