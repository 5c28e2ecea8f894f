package com.ralvevex.app7548.model.shop.purchase;

import com.google.gson.annotations.SerializedName;

/**
 * A payment service offered in the app settings, with the name shown on its button.
 */
public class PaymentProvider {

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private PaymentProviderType mType;

    public String getName() {
        return mName;
    }

    public PaymentProviderType getType() {
        return mType;
    }

    @Override
    public String toString() {
        return PaymentProvider.class.getSimpleName() + ", name<" + mName + ">, type<" + mType + ">";
    }
}
