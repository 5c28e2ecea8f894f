/*
 * Token reply that Gson reads from the snake_case keys access_token and refresh_token, exposed
 * through two plain getters.
 */
package com.ralvevex.app7548.model.network;

import com.google.gson.annotations.SerializedName;

public class AccessTokenResponseModel {

    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("refresh_token")
    private String mRefreshToken;

    public String accessToken() {
        return mAccessToken;
    }

    public String refreshToken() {
        return mRefreshToken;
    }

    /**
     * Includes the access token text in full but leaves out the refresh token.
     */
    @Override
    public String toString() {
        return AccessTokenResponseModel.class.getSimpleName() + " token<" + mAccessToken + ">";
    }
}
