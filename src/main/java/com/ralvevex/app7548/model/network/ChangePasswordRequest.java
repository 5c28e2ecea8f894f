/*
 * Request body for a password change, which Gson writes as oldPassword and newPassword keys.
 */
package com.ralvevex.app7548.model.network;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @SerializedName("oldPassword") private String mOldPassword;
    @SerializedName("newPassword") private String mNewPassword;

    /**
     * Static factory that sets both fields directly, since the class has no setters; a null
     * argument is kept and, under Gson's default settings, left out of the JSON.
     */
    public static ChangePasswordRequest create(String oldPassword, String newPassword) {
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.mOldPassword = oldPassword;
        request.mNewPassword = newPassword;
        return request;
    }

}
