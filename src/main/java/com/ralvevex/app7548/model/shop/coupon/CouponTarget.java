package com.ralvevex.app7548.model.shop.coupon;

/**
 * What a coupon applies to, as the type() value the server sends.
 */
public enum CouponTarget {

    WHOLE_SHOP(0),

    ALL_SERVICES(1);

    private final int mType;

    CouponTarget(int type) {
        mType = type;
    }

    public int type() {
        return mType;
    }
}
