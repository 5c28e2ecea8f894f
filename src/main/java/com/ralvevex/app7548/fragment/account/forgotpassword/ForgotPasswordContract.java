/*
 * Declares the password reset exchange: a view told of success or failure, and a presenter that
 * starts the request.
 */
package com.ralvevex.app7548.fragment.account.forgotpassword;

import com.ralvevex.app7548.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    interface View {
        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorCode, String message);
    }

    abstract class Presenter extends BasePresenter {

        abstract void requestForgotPassword(String email);

    }

}
