/*
 * Request body for a password reset, sent as JSON holding the user's email and a numeric app id.
 */
package com.ralvevex.app7548.model.network;

import com.google.gson.annotations.SerializedName;

public class ForgetPasswordRequest {

    @SerializedName("email") private String mEmail;
    @SerializedName("appId") private int mAppId;

    /**
     * The app id comes first and the email second, the reverse of the field order; both are stored
     * unchanged.
     */
    public static ForgetPasswordRequest create(int appId, String userEmail) {
        ForgetPasswordRequest request = new ForgetPasswordRequest();
        request.mEmail = userEmail;
        request.mAppId = appId;
        return request;
    }

}
