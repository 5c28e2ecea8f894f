/*
 * Substance-styled coupon widget: it has its own layout, an apply-button background built from a
 * brand gradient, and the same green or red stroke on verification as the Blueberry variant, using
 * the blueberry color resources.
 */
package com.ralvevex.app7548.view.coupon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.settings.BrandGradient;
import com.ralvevex.app7548.util.extension.android.ViewKt;
import com.ralvevex.app7548.util.stylefactory.ButtonStyleFactoryKt;

public class SubstanceCouponView extends BaseCouponView {

    public SubstanceCouponView(Context context) {
        super(context);
    }

    public SubstanceCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubstanceCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getCouponLayout() {
        return R.layout.coupon_view_substance;
    }

    public void setApplyButtonColors(BrandGradient brandGradient) {
        // The gradient decides the button's stroke background; any earlier background is replaced.
        mApplyCouponButton.setBackground(ButtonStyleFactoryKt.substanceButtonStrokeBg(getResources(), brandGradient));
    }

    @Override
    public void onCouponVerifySuccess() {
        // The base class requires this super call; it sets the approved icon before the stroke is
        // tinted green.
        super.onCouponVerifySuccess();
        ViewKt.colorizeBackgroundStroke(mPromoCodeView, ContextCompat.getColor(getContext(), R.color.blueberry_green));
    }

    @Override
    public void onCouponVerifyError() {
        // The error path mirrors success: the base icon first, then a red stroke.
        super.onCouponVerifyError();
        ViewKt.colorizeBackgroundStroke(mPromoCodeView, ContextCompat.getColor(getContext(), R.color.blueberry_red));
    }
}
