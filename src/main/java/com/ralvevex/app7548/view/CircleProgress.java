/*
 * Draws a ring arc whose sweep angle a ValueAnimator takes from 0 to 360. Each animation frame
 * stores mSweepAngle and invalidates, and onDraw draws the arc from that angle. startAnimation
 * calls stopAnimation first, so a restart drops the old animator and begins from an empty ring.
 * The end listener is called only when a run finishes, not when it is cancelled.
 */
package com.ralvevex.app7548.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that draws itself clockwise from the top over {@link #ANIMATION_DURATION_MS}, then tells
 * its listener. Stopping clears the ring.
 */
public class CircleProgress extends View {

    public interface OnAnimationEndListener {
        void onProgressAnimationEnd();
    }

    private static final long ANIMATION_DURATION_MS = 600;
    private static final int RING_COLOR = 0xFF1E88E5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mSweepAngle;
    /**
     * Null while idle; stopAnimation cancels it and then clears it.
     */
    private ValueAnimator mAnimator;
    private OnAnimationEndListener mOnAnimationEndListener;

    public CircleProgress(Context context) {
        super(context);
        init();
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(RING_COLOR);
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        mOnAnimationEndListener = listener;
    }

    public void startAnimation() {
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(ANIMATION_DURATION_MS);
        mAnimator.addUpdateListener(animation -> {
            mSweepAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // A flag for each animator, because ValueAnimator.cancel calls onAnimationCancel and
            // then onAnimationEnd. Without the flag, a stop or restart would still notify the
            // listener.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && mOnAnimationEndListener != null) {
                    mOnAnimationEndListener.onProgressAnimationEnd();
                }
            }
        });
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // The sweep is reset and redrawn even when no animator was running.
        mSweepAngle = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke and radius scale with the shorter side. For example, a 200×100 view gives stroke
        // 5 and radius 45, so the stroke's outer edge sits at 47.5, inside the half-height of 50.
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        mPaint.setStrokeWidth(stroke);
        // The square bounds are centred on the view, so a view that isn't square still gets a
        // circle, not an oval.
        mRect.set(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius);
        canvas.drawArc(mRect, -90f, mSweepAngle, false, mPaint);
    }
}
