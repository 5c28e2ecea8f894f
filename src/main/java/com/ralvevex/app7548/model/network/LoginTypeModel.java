package com.ralvevex.app7548.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * A social sign-in provider. An inactive one is shown greyed out and cannot be used.
 */
public class LoginTypeModel {

    @SerializedName("provider")
    private String mProvider;
    @SerializedName("iconPath")
    private String mIconPath;
    @SerializedName("isActive")
    private boolean mIsActive;

    public String getProvider() {
        return mProvider;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public String toString() {
        return LoginTypeModel.class.getSimpleName() + ", provider<" + mProvider + ">, isActive<" + mIsActive + ">";
    }
}
