/*
 * Blueberry-styled coupon widget: it uses its own layout, lets the caller recolor the apply
 * button, and adds a green or red stroke to the promo-code field on top of the base approved or
 * not-approved icon.
 */
package com.ralvevex.app7548.view.coupon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.extension.android.ViewKt;
import com.ralvevex.app7548.util.stylefactory.ButtonStyleFactoryKt;

public class BlueberryCouponView extends BaseCouponView {

    public BlueberryCouponView(Context context) {
        super(context);
    }

    public BlueberryCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueberryCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getCouponLayout() {
        return R.layout.coupon_view_blueberry;
    }

    public void setApplyButtonColor(int buttonColor) {
        // Replaces the button's whole background with a bordered drawable built from the given
        // color.
        mApplyCouponButton.setBackground(ButtonStyleFactoryKt.borderedButtonBg(getResources(), buttonColor));
    }

    @Override
    public void onCouponVerifySuccess() {
        // Super runs first so the base icon is set, then the stroke color is applied.
        super.onCouponVerifySuccess();
        ViewKt.colorizeBackgroundStroke(mPromoCodeView, ContextCompat.getColor(getContext(), R.color.blueberry_green));
    }

    @Override
    public void onCouponVerifyError() {
        super.onCouponVerifyError();
        ViewKt.colorizeBackgroundStroke(mPromoCodeView, ContextCompat.getColor(getContext(), R.color.blueberry_red));
    }
}
