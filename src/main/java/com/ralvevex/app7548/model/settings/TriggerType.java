/*
 * Seven trigger kinds whose Gson names are the strings "0" to "6", matching each constant's type()
 * code, so a JSON value "3" maps to BOOKING, whose type() is 3.
 */
package com.ralvevex.app7548.model.settings;

import com.google.gson.annotations.SerializedName;

public enum TriggerType {

    @SerializedName("0")
    ANY(0),

    @SerializedName("1")
    FEED(1),

    @SerializedName("2")
    SHOP(2),

    @SerializedName("3")
    BOOKING(3),

    @SerializedName("4")
    EVENTS(4),

    @SerializedName("5")
    ABOUT_US(5),

    @SerializedName("6")
    PROFILE(6);

    private final int mType;

    TriggerType(int type) {
        this.mType = type;
    }

    public int type() {
        return mType;
    }
}
