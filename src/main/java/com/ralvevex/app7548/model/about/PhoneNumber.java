/*
 * Wraps a single phone number string that Gson reads from the phoneNumber key, and prints it in
 * angle brackets.
 */
package com.ralvevex.app7548.model.about;

import com.google.gson.annotations.SerializedName;

public class PhoneNumber {

    @SerializedName("phoneNumber")
    private String mPhoneNumber;

    public String phoneNumber() {
        return mPhoneNumber;
    }

    @Override public String toString() {
        return PhoneNumber.class.getSimpleName() + "<" + mPhoneNumber  + ">";
    }
}
