/*
 * Request body for refreshToken; Gson serializes mToken under the JSON key "token".
 */
package com.ralvevex.app7548.component.network;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenBody {

    public RefreshTokenBody() {}

    @SerializedName("token")
    String mToken;

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }
}
