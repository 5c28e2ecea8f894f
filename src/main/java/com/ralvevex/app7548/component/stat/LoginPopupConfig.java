package com.ralvevex.app7548.component.stat;

import android.content.SharedPreferences;

/**
 * Remembers whether the login popup has been shown, so it is offered once until the flag is
 * cleared.
 */
public class LoginPopupConfig {

    private static final String LOGIN_DIALOG_SHOWN_PREF = "LOGIN_DIALOG_SHOWN_PREF";

    private final SharedPreferences mPreferences;

    public LoginPopupConfig(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public void setDialogShown(boolean isShown) {
        mPreferences.edit()
                .putBoolean(LOGIN_DIALOG_SHOWN_PREF, isShown)
                .apply();
    }

    public boolean isPopupAlreadyShown() {
        return mPreferences.getBoolean(LOGIN_DIALOG_SHOWN_PREF, false);
    }
}
