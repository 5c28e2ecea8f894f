/*
 * Declares the moves between sign-in, sign-up, password-recovery and social-login screens;
 * UserLoginFragment implements them.
 */
package com.ralvevex.app7548.fragment.account;

public interface LoginNavigationController {

    void goLogin();

    void goSignIn();

    void goForgetPassword();

    void goSocialLogin(String provider);
}
