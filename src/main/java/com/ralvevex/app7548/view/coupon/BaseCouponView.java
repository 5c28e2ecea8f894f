/*
 * Base for a coupon entry widget: a subclass supplies the layout, which is inflated into this
 * vertical LinearLayout during construction. Tapping the enter_coupon text toggles the coupon
 * container with a scale animation, and tapping the confirm button hands the trimmed code to the
 * registered listener. Verification results are shown by swapping the drawable at the right of the
 * promo-code field.
 */
package com.ralvevex.app7548.view.coupon;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app7548.R;

public abstract class BaseCouponView extends LinearLayout {

    private TextView mUseCouponView;
    private LinearLayout mContainerCoupon;
    protected TextInputEditText mPromoCodeView;
    protected Button mApplyCouponButton;

    private OnButtonsClickListener mOnButtonsClickListener;

    @LayoutRes
    abstract int getCouponLayout();

    public BaseCouponView(Context context) {
        super(context);
        init();
    }

    public BaseCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        // The inflated layout must contain enter_coupon, container_coupon, promocode and
        // confirm_button; a missing id leaves a null view, and the listener setup below then
        // throws.
        inflate(getContext(), getCouponLayout(), this);

        mUseCouponView = findViewById(R.id.enter_coupon);
        mContainerCoupon = findViewById(R.id.container_coupon);
        mPromoCodeView = findViewById(R.id.promocode);
        mApplyCouponButton = findViewById(R.id.confirm_button);
        setOnClickListener();

        // Underlines the whole existing label text of enter_coupon.
        SpannableString spannable = new SpannableString(mUseCouponView.getText());
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
        mUseCouponView.setText(spannable);
    }

    private void setOnClickListener() {
        mApplyCouponButton.setOnClickListener(mOnClickListener);
        mUseCouponView.setOnClickListener(mOnClickListener);
    }

    /**
     * Field initializers run after the LinearLayout super constructor and before init, so this
     * listener already exists when setOnClickListener attaches it.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.enter_coupon:
                    showPromoCodeView();
                    break;
                case R.id.confirm_button:
                    // With no listener registered the tap is ignored; getCouponCode still returns
                    // the same trimmed text.
                    if (mOnButtonsClickListener != null) {
                        mOnButtonsClickListener.onApplyButtonClicked(mPromoCodeView.getText().toString().trim());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setOnButtonsClickListener(OnButtonsClickListener listener) {
        mOnButtonsClickListener = listener;
    }

    public String getCouponCode() {
        return mPromoCodeView.getText().toString().trim();
    }

    private void showPromoCodeView() {
        // The choice goes only by visibility: GONE or INVISIBLE leads to show, VISIBLE leads to
        // hide.
        if (mContainerCoupon.getVisibility() == VISIBLE) {
            hideCoupon();
        } else {
            showCoupon();
        }
    }

    private void hideCoupon() {
        // Shrinks to zero scale and only then sets GONE, so the container keeps its place in the
        // layout until the animation ends.
        mContainerCoupon.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction(() -> mContainerCoupon.setVisibility(GONE))
                .start();
    }

    private void showCoupon() {
        // The container must become VISIBLE before it scales up, or the grow animation would not
        // be seen.
        mContainerCoupon.setVisibility(VISIBLE);
        mContainerCoupon.animate()
                .scaleX(1f)
                .scaleY(1f)
                .start();
    }

    @CallSuper
    public void onCouponVerifySuccess() {
        mPromoCodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0);
    }

    public void onCouponVerifyError() {
        mPromoCodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_not_approved, 0);
    }

    public interface OnButtonsClickListener {

        void onApplyButtonClicked(String couponCode);
    }
}
