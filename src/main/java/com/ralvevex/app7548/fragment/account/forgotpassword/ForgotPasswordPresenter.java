/*
 * Sends a password reset request for a login and reports the outcome back to the view. The
 * constructor reads the request manager and app id from the MenuController once, and every request
 * uses them. requestForgotPassword passes both values and the login to forgotPassword, then hands
 * the returned subscription to addSubscription from BasePresenter. A success result is forwarded
 * as onForgotRequestSuccess, and an error as onForgotRequestError with its code and message.
 */
package com.ralvevex.app7548.fragment.account.forgotpassword;

import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;

import okhttp3.ResponseBody;

import timber.log.Timber;

class ForgotPasswordPresenter extends ForgotPasswordContract.Presenter {

    private final ForgotPasswordContract.View mView;
    private final RequestManager mRequestManager;
    private final int mAppId;

    ForgotPasswordPresenter(ForgotPasswordContract.View view, MenuController menuController) {
        mView = view;

        mRequestManager = menuController.getRequestManager();
        mAppId = menuController.appId();
    }

    @Override
    public void requestForgotPassword(String login) {
        Timber.d("requestForgotPassword");

        addSubscription(mRequestManager.forgotPassword(mAppId, login, new ResponseSubscriber<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody data) {
                Timber.d("forgotPassword, onSuccess");
                mView.onForgotRequestSuccess();
            }

            @Override
            public void onError(RetrofitException exception, Integer errorCode, String errorMessage) {
                Timber.e("forgotPassword, onError");
                mView.onForgotRequestError(errorCode, errorMessage);
            }

        }));
    }

}
