/*
 * Single-method callback that takes one string value.
 */
package com.ralvevex.app7548.fragment.account.usernamephonesetter;

public interface MakeRequestCallback {
    void makeRequest(String value);
}
