/*
 * Contract for keeping the signed-in account and its access and refresh token pair, with setters
 * that update single profile fields of the stored account.
 */
package com.ralvevex.app7548.component;

import com.ralvevex.app7548.model.account.Account;

public interface AccountManager {

    void storeAccount(Account account);

    Account restoreAccount();

    void storeToken(String accessToken, String refreshToken);

    String restoreAccessToken();

    String restoreRefreshToken();

    void removeAccount();

    boolean isAccountExist();

    boolean isTokenExist();

    void setAccountEmail(String email);

    void setAccountUserName(String firstName, String lastName);

    void setAccountPhoneNumber(String phoneNumber);
}
