/*
 * Updates the stored account's first name, last name and phone on the server and reports the
 * result to the view. attemptSetInfo restores the account from the AccountManager, sets the three
 * fields and sends the account with saveAccount.
 */
package com.ralvevex.app7548.fragment.account.usernamephonesetter;

import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.model.account.Account;

class UserNamePhonePresenter extends UserNamePhoneContract.Presenter{

    private UserNamePhoneContract.View mView;
    private final RequestManager mRequestManager;
    private final AccountManager mAccountManager;

    UserNamePhonePresenter(UserNamePhoneContract.View view, MenuController baseContract) {
        mView = view;
        mRequestManager = baseContract.getRequestManager();
        mAccountManager = baseContract.getAccountManager();
    }

    @Override
    public void attemptSetInfo(String first, String last, String phone) {
        Account account = mAccountManager.restoreAccount();
        account.setFirstName(first);
        account.setPhoneNumber(phone);
        account.setLastName(last);
        // The AccountManager receives the account the server returns, and only on success. On
        // error nothing is stored here, and the view shows a toast with the error code and
        // message.
        addSubscription(mRequestManager.saveAccount(account, new ResponseSubscriber<Account>() {
            @Override
            public void onSuccess(Account newAccount) {
                mAccountManager.storeAccount(newAccount);
                mView.onChangeContactInfoSuccess();
            }

            @Override
            public void onError(RetrofitException error, Integer errorCode, String errorMessage) {
                mView.showErrorToast(errorCode, errorMessage);
            }
        }));
    }
}
