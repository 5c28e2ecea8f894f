/*
 * One step in a horizontal progress indicator: a circular image, a step number in a ViewFlipper,
 * and a three-dot divider. The constructor inflates the layout and tints two circular drawables
 * with the brand color. The selected one has its selected_background layer recolored; the normal
 * one is colorized through DrawableKt. setStepSelected gives the dots the normal drawable,
 * advances the flipper, puts the selected drawable behind the image and plays the step animation.
 * The caller sets the number and whether the divider shows.
 */
package com.ralvevex.app7548.view.questions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.extension.android.DrawableKt;

public class StepView extends LinearLayout {

    private View dots1, dots2, dots3;
    private ImageView mStepIv;
    private LinearLayout mStepDivider;
    private ViewFlipper mStepIndicatorViewFlipper;
    private TextView mStepNumberTv;

    private Drawable mBackgroundSelected;
    private Drawable mBackgroundNormal;

    public StepView(Context context, int brandColor) {
        super(context);
        init(brandColor);
    }

    private void init(int brandColor) {
        setOrientation(HORIZONTAL);
        View view = inflate(getContext(), R.layout.content_step, this);
        ButterKnife.bind(this, view);
        mStepIv = (ImageView) view.findViewById(R.id.step_iv);
        mStepDivider = (LinearLayout) view.findViewById(R.id.dots_container);
        mStepIndicatorViewFlipper = (ViewFlipper) view.findViewById(R.id.step_indicator_view_flipper);
        mStepNumberTv = (TextView) view.findViewById(R.id.step_number_tv);
        dots1 = view.findViewById(R.id.dot_1);
        dots2 = view.findViewById(R.id.dot_2);
        dots3 = view.findViewById(R.id.dot_3);
        setBrandColor(brandColor);
    }

    /**
     * initDrawables must run first, since both drawable fields are null until it does. The casts
     * need the selected resource to be a LayerDrawable whose selected_background layer is a
     * GradientDrawable.
     */
    private void setBrandColor(int color) {
        initDrawables();
        ((GradientDrawable)((LayerDrawable)mBackgroundSelected)
                .findDrawableByLayerId(R.id.selected_background))
                .setColor(color);
        DrawableKt.colorizeDrawable(mBackgroundNormal, color);
    }

    private void initDrawables() {
        mBackgroundSelected = ContextCompat.getDrawable(getContext(), R.drawable.background_circular_selected);
        mBackgroundNormal = ContextCompat.getDrawable(getContext(), R.drawable.background_circular_normal);
    }

    /**
     * GONE also frees the divider's space, unlike INVISIBLE.
     */
    public void setDividerVisibility(boolean isShown) {
        mStepDivider.setVisibility(isShown ? VISIBLE : GONE);
    }

    public void setStepNumber(int number) {
        mStepNumberTv.setText(String.valueOf(number));
    }

    /**
     * Each call advances the flipper one child and wraps back to the first after the last, so
     * calling it twice does not leave the step in the same state.
     */
    public void setStepSelected() {
        changeDotsBackground();
        mStepIndicatorViewFlipper.showNext();
        mStepIv.setBackground(mBackgroundSelected);
        mStepIv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_animation));
    }

    /**
     * All three dots receive the same normal drawable instance.
     */
    private void changeDotsBackground() {
        dots1.setBackground(mBackgroundNormal);
        dots2.setBackground(mBackgroundNormal);
        dots3.setBackground(mBackgroundNormal);
    }
}
