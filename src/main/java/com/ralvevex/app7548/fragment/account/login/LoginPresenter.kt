/*
 * Logs a user in through two chained network calls. The login call returns tokens, which are
 * stored in AccountManager. Only then is the account fetched, recorded as the logged-in session
 * and reported to the view as success. If either step fails, the error goes to onLoginError. A
 * separate request fetches the available login types. Every request goes through addSubscription,
 * which BasePresenter provides. All dependencies are read from BaseContract once, when the
 * presenter is built.
 */
package com.ralvevex.app7548.fragment.account.login

import android.support.annotation.StringRes
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app7548.component.AccountManager
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.account.Account
import com.ralvevex.app7548.model.network.AccessTokenResponseModel
import com.ralvevex.app7548.model.network.LoginTypeModel
import timber.log.Timber

class LoginPresenter(private val view: LoginContract.View, baseContract: BaseContract) : LoginContract.Presenter() {

    /**
     * Taken once at construction, so each later request uses the same manager and appId.
     */
    private val requestManager: RequestManager = baseContract.getRequestManager()
    private val appId: Int = baseContract.appId()
    private val accountManager: AccountManager = baseContract.getAccountManager()

    override fun requestLogin(email: String, password: String) {
        // Only the email is logged; the password is never written to the log.
        Timber.d("requestLogin, email $email")
        addSubscription(requestManager.login(appId, email, password,
                object : ResponseSubscriber<AccessTokenResponseModel>() {
            override fun onSuccess(response: AccessTokenResponseModel) {
                Timber.d("createLoginSubscriber, onSuccess, $response")
                // The tokens are stored before saveAccount runs, so the account request is only
                // made after a successful login.
                accountManager.storeToken(response.accessToken(), response.refreshToken())
                saveAccount()
            }

            // A failure at the login step passes the resource id and message to the view
            // unchanged.
            override fun onError(error: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("createLoginSubscriber, onError")
                view.onLoginError(errorId, errorMsg)
            }
        }))
    }

    /**
     * Only fetches the account here; the session is recorded in onAccountSaved once the account
     * arrives.
     */
    private fun saveAccount() {
        Timber.d("saveAccount")
        addSubscription(requestManager.getAccount(object : ResponseSubscriber<Account>() {
            override fun onSuccess(account: Account) {
                Timber.d("createGetAccountSubscriber, onSuccess")
                onAccountSaved(account)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("createGetAccountSubscriber, onError")
                // A failure here is also reported as a login error. The tokens stored in the first
                // step are not cleared in this path.
                view.onLoginError(errorId, errorMsg)
            }
        }))
    }

    /**
     * The session is recorded before the view is told, so onLoginSuccess runs with the user
     * already logged in.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }

    /**
     * Runs on its own, apart from the login chain, and passes the list or the error straight to
     * the view.
     */
    override fun requestLoginTypes() {
        addSubscription(requestManager.getLoginTypes(object : ResponseSubscriber<List<LoginTypeModel>>() {
            override fun onSuccess(response: List<LoginTypeModel>) {
                Timber.d("requestLoginType, onSuccess, $response")
                view.onGetLoginTypesSuccess(response)
            }

            override fun onError(error: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestLoginType, onError")
                view.onGetLoginTypesError(errorId, errorMsg);
            }
        }))
    }
}
