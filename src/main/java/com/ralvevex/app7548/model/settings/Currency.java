/*
 * Serializable currency record filled by Gson and read through id(), name(), symbol() and code();
 * symbol() returns the value stored under the JSON key symbolNative.
 */
package com.ralvevex.app7548.model.settings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Currency implements Serializable {

    private static final long serialVersionUID = 185315567561357996L;

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("symbolNative")
    private String mSymbolNative;

    @SerializedName("code")
    private String mCode;

    public int id() {
        return mId;
    }

    public String name() {
        return mName;
    }

    public String symbol() {
        return mSymbolNative;
    }

    public String code() {
        return mCode;
    }

    /**
     * Debug text such as "Currency, id<7>, name<...>, symbol<...>, code<...>", with any unset
     * string field printed as the word null.
     */
    @Override
    public String toString() {
        return Currency.class.getSimpleName() +
                ", id<" + mId +
                ">, name<" + mName +
                ">, symbol<" + mSymbolNative +
                ">, code<" + mCode + ">";
    }
}
