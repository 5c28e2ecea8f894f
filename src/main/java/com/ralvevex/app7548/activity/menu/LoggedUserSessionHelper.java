/*
 * Pairs each change to the stored account with a global EventBus event. The account manager is
 * updated before the event is posted, so subscribers reacting to login or logout read the new
 * state.
 */
package com.ralvevex.app7548.activity.menu;

import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.model.account.Account;
import com.ralvevex.app7548.model.eventbus.profile.UserLoggedInEvent;
import com.ralvevex.app7548.model.eventbus.profile.UserLoggedOutEvent;

import org.greenrobot.eventbus.EventBus;

public class LoggedUserSessionHelper {

    public static void logInUser(AccountManager accountManager, Account account) {
        accountManager.storeAccount(account);
        EventBus.getDefault().post(new UserLoggedInEvent());
    }

    public static void logOutUser(AccountManager accountManager) {
        accountManager.removeAccount();
        EventBus.getDefault().post(new UserLoggedOutEvent());
    }
}
