/*
 * Maps the JSON type strings "0" to "6" onto constants through Gson's SerializedName, and each
 * constant also carries that same number as an int.
 */
package com.ralvevex.app7548.model.gallery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum AlbumFileType implements Serializable {

    @SerializedName("0")
    IMAGE(0),
    @SerializedName("1")
    VIDEO(1),
    @SerializedName("2")
    SOUND(2),
    @SerializedName("3")
    CERTIFICATE(3),
    @SerializedName("4")
    FILE(4),
    @SerializedName("5")
    SCRIPT(5),
    @SerializedName("6")
    URL(6);

    private final int mType;

    AlbumFileType(int type) {
        mType = type;
    }

    /**
     * Returns the stored code, which here matches the declaration position but is held separately
     * from it.
     */
    public int getType() {
        return mType;
    }
}
