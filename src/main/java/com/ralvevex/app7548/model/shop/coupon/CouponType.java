package com.ralvevex.app7548.model.shop.coupon;

import com.google.gson.annotations.SerializedName;

/**
 * What a coupon gives: a discount (a percentage or a fixed amount per currency) or free shipping.
 * The server sends the type() value.
 */
public enum CouponType {

    @SerializedName("0")
    DISCOUNT(0),

    @SerializedName("1")
    FREE_SHIPPING(1);

    private final int mType;

    CouponType(int type) {
        mType = type;
    }

    public int type() {
        return mType;
    }
}
