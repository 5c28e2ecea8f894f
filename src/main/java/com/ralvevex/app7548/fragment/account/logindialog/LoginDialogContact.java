/*
 * Contract between the login dialog view and its presenter. The presenter runs login,
 * registration, password reset and login-type requests and answers through the view's paired
 * success and error callbacks.
 */
package com.ralvevex.app7548.fragment.account.logindialog;

import android.support.annotation.StringRes;

import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app7548.model.network.LoginTypeModel;

import java.util.List;

interface LoginDialogContact {

    interface View extends OnLoginCompletedListener {

        /**
         * Error callbacks carry a string resource id and a message exactly as the presenter
         * receives them from its response subscribers.
         */
        void onForgotRequestError(Integer messageRes, String message);

        void onForgotRequestSuccess();

        void onGetLoginTypesError(@StringRes Integer messageRes, String message);

        void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypeModels);

        void onLoginError(@StringRes Integer messageRes, String message);

        void onLoginSuccess();
    }

    abstract class Presenter extends BasePresenter {

        abstract void registerUser(String email, String password, String confirmPassword);

        abstract void requestForgotPassword(String email);

        abstract void requestLogin(String email, String password);

        abstract void requestLoginTypes();
    }
}
