/*
 * Violet-styled coupon widget that only supplies its own layout; verification feedback is the base
 * class's right-hand approved or not-approved icon, with no extra stroke tinting.
 */
package com.ralvevex.app7548.view.coupon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ralvevex.app7548.R;

public class VioletCouponView extends BaseCouponView {

    public VioletCouponView(Context context) {
        super(context);
    }

    public VioletCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VioletCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getCouponLayout() {
        return R.layout.coupon_view_violet;
    }
}
