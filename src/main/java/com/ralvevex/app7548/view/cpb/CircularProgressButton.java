package com.ralvevex.app7548.view.cpb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * A button that shrinks into a circle showing progress, then grows back to show the result.
 * <p>
 * Progress 0 is idle, 1 to 99 is in progress, 100 or more is complete and a negative value is an
 * error. In indeterminate mode the circle shows a spinning arc whatever the progress; otherwise the
 * arc covers the share of the circle that the progress gives, in the text colour. The complete and
 * error states show the button's text on a green or red background.
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_PROGRESS = 0;
    public static final int START_PROGRESS = 1;
    public static final int MAX_PROGRESS = 100;
    public static final int ERROR_PROGRESS = -1;

    private static final int COMPLETE_COLOR = 0xFF43A047;
    private static final int ERROR_COLOR = 0xFFE53935;
    private static final int DEFAULT_FILL_COLOR = 0xFF757575;
    private static final long MORPH_DURATION_MS = 400;
    private static final long SPIN_DURATION_MS = 1000;
    private static final float SPIN_SWEEP_ANGLE = 100f;
    private static final float CORNER_RADIUS_DP = 4f;

    private enum State { IDLE, PROGRESS, COMPLETE, ERROR }

    private final GradientDrawable mShape = new GradientDrawable();
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private StateManager mStateManager;

    private State mState = State.IDLE;
    private int mProgress = IDLE_PROGRESS;
    private boolean mIndeterminateProgressMode;
    @ColorInt private int mFillColor = DEFAULT_FILL_COLOR;
    private float mCornerRadius;

    /**
     * 0 draws the full button, 1 the circle.
     */
    private float mMorphFraction;
    private boolean mMorphingInProgress;
    private ValueAnimator mMorphAnimator;
    private ValueAnimator mSpinAnimator;
    private float mSpinAngle;

    public CircularProgressButton(Context context) {
        super(context);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            mFillColor = ((ColorDrawable) background).getColor();
        }
        // The shape is drawn in onDraw so that it can shrink inside the view's unchanged bounds.
        setBackground(null);
        mCornerRadius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        mShape.setColor(mFillColor);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mStateManager = new StateManager(this);
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        mIndeterminateProgressMode = indeterminateProgressMode;
    }

    /**
     * Fills the button, and the circle while in progress, with the given colour. The complete and
     * error states keep their own colours.
     */
    public void setFilledStyle(@ColorInt int color) {
        mFillColor = color;
        if (mState == State.IDLE || mState == State.PROGRESS) {
            mShape.setColor(color);
        }
        invalidate();
    }

    /**
     * The button's background is its fill, so this is the same as {@link #setFilledStyle(int)}.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        setFilledStyle(color);
    }

    public void setIdleText(String text) {
        setText(text);
    }

    public void setProgressStart() {
        setProgress(START_PROGRESS);
    }

    public void setProgressSuccess() {
        setProgress(MAX_PROGRESS);
    }

    public void setProgressError() {
        setProgress(ERROR_PROGRESS);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * A progress set while the button morphs is applied once the morph ends.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        if (mMorphingInProgress) {
            return;
        }
        mStateManager.saveProgress(this);

        if (progress >= MAX_PROGRESS) {
            morphToFullButton(State.COMPLETE, COMPLETE_COLOR);
        } else if (progress > IDLE_PROGRESS) {
            if (mState == State.PROGRESS) {
                invalidate();
            } else {
                morphToProgress();
            }
        } else if (progress == IDLE_PROGRESS) {
            morphToFullButton(State.IDLE, mFillColor);
        } else {
            morphToFullButton(State.ERROR, ERROR_COLOR);
        }
    }

    private void morphToProgress() {
        mState = State.PROGRESS;
        mShape.setColor(mFillColor);
        morph(1f, () -> {
            if (mIndeterminateProgressMode) {
                startSpinning();
            }
        });
    }

    private void morphToFullButton(State state, @ColorInt int color) {
        stopSpinning();
        mState = state;
        mShape.setColor(color);
        morph(0f, null);
    }

    /**
     * Animates the shape towards the given fraction, then runs the listener and applies any
     * progress that was set meanwhile.
     */
    private void morph(float toFraction, OnAnimationEndListener listener) {
        if (mMorphAnimator != null) {
            mMorphAnimator.cancel();
        }
        if (getWidth() == 0 || mMorphFraction == toFraction) {
            mMorphFraction = toFraction;
            invalidate();
            if (listener != null) {
                listener.onAnimationEnd();
            }
            return;
        }
        mMorphingInProgress = true;
        mMorphAnimator = ValueAnimator.ofFloat(mMorphFraction, toFraction);
        mMorphAnimator.setDuration(MORPH_DURATION_MS);
        mMorphAnimator.addUpdateListener(animation -> {
            mMorphFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mMorphAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMorphingInProgress = false;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                mStateManager.checkState(CircularProgressButton.this);
            }
        });
        mMorphAnimator.start();
    }

    private void startSpinning() {
        stopSpinning();
        mSpinAnimator = ValueAnimator.ofFloat(0f, 360f);
        mSpinAnimator.setDuration(SPIN_DURATION_MS);
        mSpinAnimator.setInterpolator(new LinearInterpolator());
        mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSpinAnimator.addUpdateListener(animation -> {
            mSpinAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mSpinAnimator.start();
    }

    private void stopSpinning() {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mState == State.PROGRESS && mIndeterminateProgressMode && mMorphFraction == 1f
                && !mMorphingInProgress) {
            startSpinning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height);
        // Each side moves from the view's edge to the edge of the centred circle.
        float insetX = (width - size) / 2f * mMorphFraction;
        float insetY = (height - size) / 2f * mMorphFraction;
        mShape.setBounds(Math.round(insetX), Math.round(insetY),
                Math.round(width - insetX), Math.round(height - insetY));
        mShape.setCornerRadius(mCornerRadius + (size / 2f - mCornerRadius) * mMorphFraction);
        mShape.draw(canvas);

        if (mState != State.PROGRESS) {
            super.onDraw(canvas);
        } else if (mMorphFraction == 1f) {
            drawProgressArc(canvas, width, height, size);
        }
    }

    private void drawProgressArc(Canvas canvas, int width, int height, int size) {
        float stroke = size / 12f;
        float radius = size / 2f - stroke * 1.5f;
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(getCurrentTextColor());
        mArcRect.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
        if (mIndeterminateProgressMode) {
            canvas.drawArc(mArcRect, mSpinAngle - 90f, SPIN_SWEEP_ANGLE, false, mArcPaint);
        } else {
            canvas.drawArc(mArcRect, -90f, 360f * mProgress / MAX_PROGRESS, false, mArcPaint);
        }
    }
}
