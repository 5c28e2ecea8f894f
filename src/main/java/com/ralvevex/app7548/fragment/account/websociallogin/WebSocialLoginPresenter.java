/*
 * Fetches the current account for the web social login and forwards the result to the view.
 * getAccount hands one request to addSubscription. Success passes the account to onLoginSuccess,
 * and failure passes the error code and message to onLoginError, so logging in and showing errors
 * are left to the fragment.
 */
package com.ralvevex.app7548.fragment.account.websociallogin;

import android.support.annotation.StringRes;

import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.model.account.Account;

class WebSocialLoginPresenter extends  WebSocialLoginContract.Presenter {

    private WebSocialLoginContract.View mView;
    private final BaseContract mBaseContract;

    WebSocialLoginPresenter(WebSocialLoginContract.View view, BaseContract baseContract) {
        mView = view;
        mBaseContract = baseContract;
    }

    @Override
    public void getAccount() {
        // In the fragment, this runs only after both tokens from the redirect have been stored.
        addSubscription(
                mBaseContract.getRequestManager().getAccount(
                        new ResponseSubscriber<Account>() {
                            @Override
                            public void onSuccess(Account account) {
                                mView.onLoginSuccess(account);
                            }

                            @Override
                            public void onError(RetrofitException error, @StringRes Integer errorCode, String errorMessage) {
                                mView.onLoginError(errorCode, errorMessage);
                            }
                        }));
    }
}
