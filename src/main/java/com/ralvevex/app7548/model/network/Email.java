/*
 * Wraps one address so Gson writes it as an object with a single "email" key.
 */
package com.ralvevex.app7548.model.network;

import com.google.gson.annotations.SerializedName;

public class Email {

    @SerializedName("email")
    private String mEmail;

    public Email(String email) {
        mEmail = email;
    }
}
