package com.ralvevex.app7548.model.shop.purchase;

import com.google.gson.annotations.SerializedName;

/**
 * Payment services a purchase or booking can be paid through. The server and the purchase request
 * use the value().
 */
public enum PaymentProviderType {

    @SerializedName("0")
    NONE(0),

    @SerializedName("1")
    VISA(1),

    @SerializedName("2")
    LIQ_PAY(2),

    @SerializedName("3")
    PAY_PAL(3),

    @SerializedName("4")
    CREDIT_GUARD(4),

    @SerializedName("5")
    ALI_PAY(5);

    private final int mValue;

    PaymentProviderType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
