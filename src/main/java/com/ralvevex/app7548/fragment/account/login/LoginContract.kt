/*
 * Defines the MVP contract for login. The presenter starts a login or a login-type request, and
 * the view gets exactly one success or error callback for each.
 */
package com.ralvevex.app7548.fragment.account.login

import android.support.annotation.StringRes
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.network.LoginTypeModel

interface LoginContract {
    interface View {
        fun onLoginSuccess()
        /**
         * Both arguments are nullable: an error may come as a string resource id, as a raw
         * message, or as neither.
         */
        fun onLoginError(@StringRes errorId: Int?, errorMsg: String?)
        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>)
        fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    /**
     * This is an abstract class rather than an interface so that it can extend BasePresenter.
     */
    abstract class Presenter : BasePresenter() {
        abstract fun requestLogin(email: String, password: String)
        abstract fun requestLoginTypes()
    }
}
