/*
 * Declares the sign-up screen's contract: the presenter starts a registration from login, password
 * and phone, and the view receives the outcome.
 */
package com.ralvevex.app7548.fragment.account.signup;

import com.ralvevex.app7548.base.fragment.BasePresenter;

interface SignUpContract {

    interface View {
        void onRegisterSuccess();
        void onRegisterError(Integer errorCode, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {

        abstract void registerUser(String login, String password, String phone);
    }
}
