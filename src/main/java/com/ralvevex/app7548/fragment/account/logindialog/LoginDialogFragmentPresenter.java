/*
 * Presenter for the login dialog: it turns sign-in, sign-up, password-reset and login-type
 * requests into RequestManager calls and reports each outcome to the view. Login and registration
 * share one chain. On success the returned tokens are stored, the account is fetched, and the
 * account is saved back to the server. Only then is the user logged in and the view told of
 * success. A failure at any step of that chain is reported through onLoginError, and every request
 * is registered with addSubscription from the base presenter.
 */
package com.ralvevex.app7548.fragment.account.logindialog;

import android.support.annotation.StringRes;

import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.model.account.Account;
import com.ralvevex.app7548.model.network.AccessTokenResponseModel;
import com.ralvevex.app7548.model.network.LoginTypeModel;

import java.util.List;

import okhttp3.ResponseBody;

import timber.log.Timber;

class LoginDialogFragmentPresenter extends LoginDialogContact.Presenter {
    private LoginDialogContact.View mView;
    private final RequestManager mRequestManager;
    /**
     * The request manager, app id and account manager are read from the contract once, at
     * construction.
     */
    private final int mAppId;
    private final AccountManager mAccountManager;

    LoginDialogFragmentPresenter(LoginDialogContact.View view, BaseContract baseContract) {
        mView = view;
        mRequestManager = baseContract.getRequestManager();
        mAppId = baseContract.appId();
        mAccountManager = baseContract.getAccountManager();

    }

    @Override
    public void registerUser(String email, String password, String confirmPassword) {
        // Registration failures go to onLoginError, the same callback as a failed login, so the
        // view cannot tell them apart by callback alone.
        addSubscription(mRequestManager.register(mAppId, email, password, confirmPassword, new ResponseSubscriber<AccessTokenResponseModel>() {
            @Override
            public void onSuccess(AccessTokenResponseModel accessTokenResponseModel) {
                // Tokens are stored before saveAccount starts, and this presenter does not clear
                // them if a later account step fails.
                mAccountManager.storeToken(accessTokenResponseModel.accessToken(), accessTokenResponseModel.refreshToken());
                saveAccount();
            }

            @Override
            public void onError(RetrofitException error, Integer messageRes, String errorMessage) {
                mView.onLoginError(messageRes, errorMessage);
            }
        }));
    }

    @Override
    public void requestForgotPassword(String email) {
        addSubscription(mRequestManager.forgotPassword(mAppId, email, new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The response body is ignored; any successful response counts as a sent reset
                // request.
                mView.onForgotRequestSuccess();
            }

            @Override
            public void onError(RetrofitException error, Integer messageRes, String errorMessage) {
                mView.onForgotRequestError(messageRes, errorMessage);
            }
        }));
    }

    @Override
    public void requestLogin(String email, String password) {
        addSubscription(mRequestManager.login(mAppId, email, password, new ResponseSubscriber<AccessTokenResponseModel>() {
            @Override
            public void onSuccess(AccessTokenResponseModel model) {
                mAccountManager.storeToken(model.accessToken(), model.refreshToken());
                saveAccount();
            }

            @Override
            public void onError(RetrofitException error, Integer messageRes, String errorMessage) {
                mView.onLoginError(messageRes, errorMessage);
            }
        }));
    }

    @Override
    void requestLoginTypes() {
        Timber.d("requestLoginTypes");
        addSubscription(mRequestManager.getLoginTypes(new ResponseSubscriber<List<LoginTypeModel>>() {
            @Override
            public void onSuccess(List<LoginTypeModel> socialNetworks) {
                // The list is passed to the view unchanged, including when it is empty.
                Timber.d("requestLoginType, onSuccess, " + socialNetworks);
                mView.onGetLoginTypesSuccess(socialNetworks);
            }

            @Override
            public void onError(RetrofitException error, Integer messageRes, String errorMessage) {
                Timber.e("requestLoginType, onError");
                mView.onGetLoginTypesError(messageRes, errorMessage);
            }
        }));
    }

    /**
     * Second step of the login chain: after the tokens are stored, it fetches the account and
     * passes it to the save step.
     */
    private void saveAccount() {
        addSubscription(mRequestManager.getAccount(new ResponseSubscriber<Account>() {
            @Override
            public void onSuccess(Account account) {
                requestSaveAccountSettingsToServer(account);
            }

            @Override
            public void onError(RetrofitException error, @StringRes Integer messageRes, String errorMessage) {
                mView.onLoginError(messageRes, errorMessage);
            }
        }));
    }

    /**
     * Third step: it writes the fetched account back to the server and continues with the account
     * the server returns, not the one it sent.
     */
    private void requestSaveAccountSettingsToServer(Account account) {
        addSubscription(mRequestManager.saveAccount(account, new ResponseSubscriber<Account>() {
            @Override
            public void onSuccess(Account account) {
                onAccountSaved(account);
            }

            @Override
            public void onError(RetrofitException error, Integer messageRes, String errorMessage) {
                mView.onLoginError(messageRes, errorMessage);
            }
        }));
    }

    /**
     * Final step: logInUser runs before onLoginSuccess, so the view is notified only after the
     * session helper has been given the account.
     */
    private void onAccountSaved(Account account) {
        LoggedUserSessionHelper.logInUser(mAccountManager, account);
        mView.onLoginSuccess();
    }
}
