/*
 * Registers a new user through two chained network requests and reports the outcome to the sign-up
 * view. registerUser sends the registration with the app id. On success it stores the returned
 * access and refresh tokens and then calls saveAccount, which requests the account. Only when that
 * second request succeeds is the user logged in through LoggedUserSessionHelper and the view told
 * of success. A failure at either step goes to onRegisterError with the subscriber's error code
 * and message.
 */
package com.ralvevex.app7548.fragment.account.signup;

import android.support.annotation.StringRes;

import com.ralvevex.app7548.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.model.account.Account;
import com.ralvevex.app7548.model.network.AccessTokenResponseModel;

import timber.log.Timber;

class SignUpPresenter extends SignUpContract.Presenter {

    private final SignUpContract.View mView;

    private final RequestManager mRequestManager;
    private final AccountManager mAccountManager;
    /**
     * App id read from the MenuController once, at construction, and sent with every registration
     * request.
     */
    private final int mAppId;

    SignUpPresenter(SignUpContract.View base, MenuController baseContract) {
        mView = base;
        mRequestManager = baseContract.getRequestManager();
        mAppId = baseContract.appId();
        mAccountManager = baseContract.getAccountManager();
    }

    /**
     * Last step of the chain: the fetched account is passed to logInUser first, and the view is
     * notified only after that call returns.
     */
    private void onRegisterSuccess(Account account) {
        LoggedUserSessionHelper.logInUser(mAccountManager, account);
        mView.onRegisterSuccess();
    }

    private ResponseSubscriber<AccessTokenResponseModel> createRegisterSubscriber() {
        return new ResponseSubscriber<AccessTokenResponseModel>() {
            @Override
            public void onSuccess(AccessTokenResponseModel response) {
                Timber.d("createRegisterSubscriber, onSuccess");
                // The tokens are stored before saveAccount issues the account request, so that
                // request starts only after they are in the account manager.
                mAccountManager.storeToken(response.accessToken(), response.refreshToken());
                saveAccount();
            }

            @Override
            public void onError(RetrofitException error, Integer errorCode, String errorMessage) {
                Timber.e("createRegisterSubscriber, onError");
                mView.onRegisterError(errorCode, errorMessage);
            }
        };
    }

    @Override
    public void registerUser(String login, String password, String phone) {
        Timber.d("registerUser");
        // The subscription is handed to addSubscription from BasePresenter, as is the second one
        // made in saveAccount.
        addSubscription(mRequestManager.register(mAppId, login, password, phone, createRegisterSubscriber()));
    }

    private ResponseSubscriber<Account> createGetAccountSubscriber() {
        return new ResponseSubscriber<Account>() {
            @Override
            public void onSuccess(Account account) {
                Timber.d("createGetAccountSubscriber, onSuccess");
                onRegisterSuccess(account);
            }

            @Override
            public void onError(RetrofitException error, @StringRes Integer errorCode, String errorMessage) {
                Timber.e("createGetAccountSubscriber, onError");
                mView.onRegisterError(errorCode, errorMessage);
            }
        };
    }

    private void saveAccount() {
        Timber.d("saveAccount");
        addSubscription(mRequestManager.getAccount(createGetAccountSubscriber()));
    }
}
