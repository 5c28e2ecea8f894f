/*
 * Declares the web social login contract: the presenter fetches the account, and the view receives
 * either the account or an error code and message.
 */
package com.ralvevex.app7548.fragment.account.websociallogin;

import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.model.account.Account;

public interface WebSocialLoginContract {

    interface View {
        void onLoginSuccess(Account account);
        void onLoginError(Integer errorCode, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {

        abstract void getAccount();
    }
}
