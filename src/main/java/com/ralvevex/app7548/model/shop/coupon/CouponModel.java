package com.ralvevex.app7548.model.shop.coupon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A verified coupon: the ids of the products or services it applies to and its discount, either
 * percentDiscountAmount percent or, when that is null, a fixed amount per currency in discounts.
 */
public class CouponModel {

    @SerializedName("type")
    private CouponType mType;

    @SerializedName("applicantIds")
    private List<Integer> mApplicantIds;

    @SerializedName("discounts")
    private List<Discount> mDiscounts;

    @SerializedName("percentDiscountAmount")
    private Integer mPercentDiscountAmount;

    public CouponType getType() {
        return mType;
    }

    public List<Integer> getApplicantIds() {
        return mApplicantIds;
    }

    public List<Discount> getDiscounts() {
        return mDiscounts;
    }

    public Integer getPercentDiscountAmount() {
        return mPercentDiscountAmount;
    }

    @Override
    public String toString() {
        return CouponModel.class.getSimpleName() + ", type<" + mType + ">, applicantIds<" + mApplicantIds
                + ">, discounts<" + mDiscounts + ">, percentDiscountAmount<" + mPercentDiscountAmount + ">";
    }
}
