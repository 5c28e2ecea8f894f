/*
 * Decides whether to show the login dialog over the menu screen, and shows it after a delay. The
 * same conditions are checked twice: once when called, and again twenty seconds later against
 * whatever activity is current by then. The user may have logged in, left the menu or opened a
 * blocked fragment during the wait. After showing the dialog, the popup config is marked as shown.
 */
package com.ralvevex.app7548.activity.menu;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.ralvevex.app7548.MainApplication;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.stat.LoginPopupConfig;
import com.ralvevex.app7548.fragment.account.MyAccountFragment;
import com.ralvevex.app7548.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.app7548.fragment.chat.history.BaseChatHistoryFragment;

class LoginPopupHelper {

    /**
     * Delay in milliseconds (20 s) between the first check and the second check that shows the
     * dialog.
     */
    private static final int DELAY_MILLIS = 20000;

    static void showLoginDialogIfNecessary(final AccountManager accountManager, final LoginPopupConfig popupConfig, final Context context, final MenuController view) {
        final AppCompatActivity activity = ((MainApplication)context.getApplicationContext()).getCurrentActivity();
        if (!isShowPopup(accountManager, popupConfig, activity, view)) {
            return;
        }

        // A no-argument Handler binds to the calling thread's looper, so the callback runs on the
        // caller's thread. That is the main thread when this is called from onResume.
        new Handler().postDelayed(() -> {
            final AppCompatActivity delayedActivity = ((MainApplication)context.getApplicationContext()).getCurrentActivity();
            if (isShowPopup(accountManager, popupConfig, delayedActivity, view)) {
                view.getMainTemplate().createLoginPopupFragment()
                        .show(delayedActivity.getSupportFragmentManager(), BaseLoginDialogFragment.TAG);
                popupConfig.setDialogShown(true);
            }
        }, DELAY_MILLIS);
    }

    private static boolean isMenuActivity(AppCompatActivity activity) {
        return activity instanceof MenuActivity;
    }

    private static boolean isForbiddenFragment(AppCompatActivity activity) {
        // Only the fragment registered under the MyAccountFragment tag is looked up. The chat
        // history check matches only if a fragment of that type was added under that same tag.
        final Fragment isVisibleFragment = activity.getSupportFragmentManager().findFragmentByTag(MyAccountFragment.TAG);
        return isVisibleFragment != null && (isVisibleFragment instanceof MyAccountFragment || isVisibleFragment instanceof BaseChatHistoryFragment);
    }

    /**
     * Every condition must hold: no stored account, popup not already shown, current activity is a
     * MenuActivity, no forbidden fragment, and the auth popup enabled in the app config. A null
     * activity fails the instanceof check, which short-circuits before the fragment lookup.
     */
    private static boolean isShowPopup(AccountManager accountManager, LoginPopupConfig popupConfig, AppCompatActivity activity, MenuController view) {
        return !accountManager.isAccountExist()
                && !popupConfig.isPopupAlreadyShown()
                && isMenuActivity(activity)
                && !isForbiddenFragment(activity)
                && view.appConfigStorage().isAuthPopupEnable();
    }
}
