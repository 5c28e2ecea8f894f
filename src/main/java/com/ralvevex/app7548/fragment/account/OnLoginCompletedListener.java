/*
 * A callback handed to the sign-in, sign-up and social-login fragments; MyAccountFragment
 * implements it.
 */
package com.ralvevex.app7548.fragment.account;

public interface OnLoginCompletedListener {

    void onLoginCompleted();

}
