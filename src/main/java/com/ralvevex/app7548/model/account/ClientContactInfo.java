package com.ralvevex.app7548.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a contact info change. Fields left unset stay null and Gson leaves them out.
 */
public class ClientContactInfo {

    @SerializedName("firstName")
    private String mFirstName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("phoneNumber")
    private String mPhoneNumber;
    @SerializedName("email")
    private String mEmail;

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        mEmail = email;
    }
}
