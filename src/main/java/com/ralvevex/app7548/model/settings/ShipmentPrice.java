/*
 * Serializable shipping price filled by Gson, holding a value, a minimumPriceForFreeShipping
 * amount and a currency id, all exposed read-only.
 */
package com.ralvevex.app7548.model.settings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShipmentPrice implements Serializable {

    @SerializedName("value")
    private double mValue;

    @SerializedName("minimumPriceForFreeShipping")
    private double mMinimumPriceForFreeShipping;

    @SerializedName("currencyId")
    private int mCurrencyId;

    public double value() {
        return mValue;
    }

    public double minimumPriceForFreeShipping() {
        return mMinimumPriceForFreeShipping;
    }

    public int currencyId() {
        return mCurrencyId;
    }

    /**
     * Unlike Currency.toString, the labels keep the raw m-prefixed field names, e.g.
     * "ShipmentPrice, mValue<5.0>, mMinimumPriceForFreeShipping<50.0>, mCurrencyId<1>".
     */
    @Override
    public String toString() {
        return ShipmentPrice.class.getSimpleName() +
                ", mValue<" + mValue +
                ">, mMinimumPriceForFreeShipping<" + mMinimumPriceForFreeShipping +
                ">, mCurrencyId<" + mCurrencyId + ">";
    }
}
