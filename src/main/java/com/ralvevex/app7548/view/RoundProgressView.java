/*
 * Round progress indicator with a center image and a check mark that pops in when the progress
 * animation ends. The check mark is hidden by scaling it to zero, and starting or stopping the
 * progress resets it. The CircleProgress end callback scales it back to full size with the cached
 * view animator. On each measure pass, the center image is sized to half of the progress view's
 * measured size.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvevex.app7548.R;

import timber.log.Timber;

public class RoundProgressView extends FrameLayout implements CircleProgress.OnAnimationEndListener {

    private final static int START_SCALE_VALUE = 0;
    private final static int END_SCALE_VALUE = 1;

    private CircleProgress mProgress;
    private ImageView mCheckBox;
    private ImageView mMainImage;

    private ViewPropertyAnimator mCheckBoxAnimator;

    public RoundProgressView(@NonNull Context context) {
        super(context);
        init();
    }

    public RoundProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.round_progress_view, this);
        mProgress = findViewById(R.id.progress);
        mCheckBox = findViewById(R.id.check_box);
        mMainImage = findViewById(R.id.image);
        // Cached so that later cancel and start calls act on the same animator.
        mCheckBoxAnimator = mCheckBox.animate();
        mProgress.setOnAnimationEndListener(this);
        // The check mark starts out invisible at scale zero.
        hideReadyView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the children are measured, so the progress view's measured size is known.
        initMainImageSize();
    }

    private void initMainImageSize() {
        ViewGroup.LayoutParams params = mMainImage.getLayoutParams();
        Timber.d((mProgress.getMeasuredWidth() + " " + mProgress.getMeasuredHeight()));
        // Integer halving: a 201x201 progress view gives a 100x100 image.
        params.width = mProgress.getMeasuredWidth() / 2;
        params.height = mProgress.getMeasuredHeight() / 2;
        mMainImage.setLayoutParams(params);
    }

    private void hideReadyView() {
        // Cancels any running pop-in first, or it could keep scaling the check mark back up after
        // the reset.
        mCheckBoxAnimator.cancel();
        mCheckBox.setScaleX(START_SCALE_VALUE);
        mCheckBox.setScaleY(START_SCALE_VALUE);
    }

    public void startProgressAnimation() {
        // Stopping first hides the check mark, so a restart always begins from a clean state.
        stopProgressAnimation();
        mProgress.startAnimation();
    }

    public void stopProgressAnimation() {
        hideReadyView();
        mProgress.stopAnimation();
    }

    public void setMainImage(@DrawableRes int resId) {
        mMainImage.setImageResource(resId);
    }

    public ImageView getImage() {
        return mMainImage;
    }

    @Override
    public void onProgressAnimationEnd() {
        mCheckBoxAnimator
                .scaleX(END_SCALE_VALUE)
                .scaleY(END_SCALE_VALUE)
                .start();
    }
}
