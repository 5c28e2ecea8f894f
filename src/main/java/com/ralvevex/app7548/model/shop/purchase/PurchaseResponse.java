package com.ralvevex.app7548.model.shop.purchase;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a purchase or booking payment. A web payment continues at redirectUrl; AliPay
 * takes its order string from parameters. With neither, nothing is left to pay.
 */
public class PurchaseResponse {

    @SerializedName("paymentProviderType")
    private PaymentProviderType mPaymentProviderType;

    @SerializedName("redirectUrl")
    private String mRedirectUrl;

    @SerializedName("parameters")
    private String mParameters;

    public PaymentProviderType getPaymentProviderType() {
        return mPaymentProviderType;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public String getParameters() {
        return mParameters;
    }

    @Override
    public String toString() {
        return PurchaseResponse.class.getSimpleName() + ", paymentProviderType<" + mPaymentProviderType
                + ">, redirectUrl<" + mRedirectUrl + ">, parameters<" + mParameters + ">";
    }
}
