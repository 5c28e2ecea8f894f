/*
 * Provides the app's AccountManager, which keeps the access token, the refresh token and the
 * account JSON under three SharedPreferences keys. Every write goes through apply. Each account
 * setter reads the whole stored account, changes some fields and writes it back. removeAccount
 * clears all three keys together, resets the unread counter and posts an UpdateMenuAdapterEvent on
 * the default EventBus.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.stat.UnreadMessagesConfig;
import com.ralvevex.app7548.model.account.Account;
import com.ralvevex.app7548.model.eventbus.chat.UpdateMenuAdapterEvent;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Module
public class AccountManagerModule {

    private static final String ACCESS_TOKEN_PREF = "ACCESS_TOKEN_PREF";
    private static final String REFRESH_TOKEN_PREF = "REFRESH_TOKEN_PREF";
    private static final String ACCOUNT_PREF = "ACCOUNT_PREF";

    @Provides
    @Singleton
    AccountManager provideAccountManager(final SharedPreferences sharedPreferences,
                                         final UnreadMessagesConfig unreadMessagesConfig,
                                         final Gson gson) {
        return new AccountManager() {

            @Override
            public void storeToken(String accessToken, String refreshToken) {
                // Both tokens go in one edit and one apply, so they change together. Passing a
                // null accessToken removes that key, as putString with null does, and isTokenExist
                // then returns false.
                sharedPreferences.edit()
                        .putString(ACCESS_TOKEN_PREF, accessToken)
                        .putString(REFRESH_TOKEN_PREF, refreshToken)
                        .apply();
            }

            @Override
            public boolean isTokenExist() {
                // Only the access token key is checked, so a stored refresh token on its own does
                // not count.
                return sharedPreferences.contains(ACCESS_TOKEN_PREF);
            }

            @Override
            public String restoreAccessToken() {
                return sharedPreferences.getString(ACCESS_TOKEN_PREF, null);
            }

            @Override
            public String restoreRefreshToken() {
                return sharedPreferences.getString(REFRESH_TOKEN_PREF, null);
            }

            @Override
            public void setAccountUserName(String firstName, String lastName) {
                // The whole account is read, changed and written back as one JSON string, so
                // fields not set here keep their stored values.
                Account account = restoreAccount();
                if (account != null) {
                    account.setFirstName(firstName);
                    account.setLastName(lastName);
                }
                storeAccount(account);
            }

            @Override
            public void setAccountEmail(String email) {
                Account account = restoreAccount();
                if (account != null) {
                    account.setEmail(email);
                }
                storeAccount(account);
            }

            @Override
            public void setAccountPhoneNumber(String phoneNumber) {
                Account account = restoreAccount();
                if (account != null) {
                    account.setPhoneNumber(phoneNumber);
                }
                storeAccount(account);
            }

            @Override
            public void storeAccount(Account account) {
                String accountJson = gson.toJson(account);
                sharedPreferences.edit()
                        .putString(ACCOUNT_PREF, accountJson)
                        .apply();
            }

            @Override
            public boolean isAccountExist() {
                return sharedPreferences.contains(ACCOUNT_PREF);
            }

            @Override
            public Account restoreAccount() {
                String accountJson = sharedPreferences.getString(ACCOUNT_PREF, null);
                // With no stored account, getString returns null and Gson returns null for a null
                // string, so callers get null rather than an exception.
                return gson.fromJson(accountJson, Account.class);
            }

            @Override
            public void removeAccount() {
                // All three keys are removed in one edit, so no token stays behind without its
                // account, and no account without its tokens.
                sharedPreferences.edit()
                        .remove(ACCESS_TOKEN_PREF)
                        .remove(REFRESH_TOKEN_PREF)
                        .remove(ACCOUNT_PREF)
                        .apply();

                unreadMessagesConfig.clearUnreadCounter();
                // The event is posted after the keys are cleared. apply has already updated the
                // in-memory preferences, so subscribers that read them see the logged-out state.
                EventBus.getDefault().post(new UpdateMenuAdapterEvent());
            }
        };
    }
}
