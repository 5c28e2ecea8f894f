// Stand-in for ExoPlayer 2.x's DefaultTimeBar (not served here): a drawn progress bar with a
// scrubber that can be dragged.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the played part, the rest and the scrubber (a circle, or the drawable given) at the
 * position. A drag moves the scrubber; on release the PlayerView that owns the bar seeks there.
 */
public class DefaultTimeBar extends View {

    /**
     * The library's DefaultTimeBar takes TimeBar.OnScrubListener objects through addListener. This
     * stub has a single listener, which hears only the final seek and gets no scrub start or move
     * callbacks.
     */
    interface SeekListener {
        void onSeek(long positionMs);
    }

    private final Paint mPlayedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnplayedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mScrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private Drawable mScrubberDrawable;
    private long mDurationMs;
    private long mPositionMs;
    private boolean mScrubbing;
    SeekListener mSeekListener;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPlayedPaint.setColor(Color.WHITE);
        mUnplayedPaint.setColor(0x55FFFFFF);
        mScrubberPaint.setColor(Color.WHITE);
    }

    public void setPlayedColor(int playedColor) {
        mPlayedPaint.setColor(playedColor);
        invalidate();
    }

    public void setScrubberColor(int scrubberColor) {
        mScrubberPaint.setColor(scrubberColor);
        invalidate();
    }

    public void setScrubberDrawable(Drawable scrubberDrawable) {
        mScrubberDrawable = scrubberDrawable;
        invalidate();
    }

    void setDuration(long durationMs) {
        mDurationMs = durationMs;
        invalidate();
    }

    /** Ignored while the user drags the scrubber. */
    void setPosition(long positionMs) {
        if (!mScrubbing) {
            mPositionMs = positionMs;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (26 * mDensity), heightMeasureSpec));
    }

    /**
     * Unlike the library's DefaultTimeBar, this stub draws no buffered part and no ad markers.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float barHalf = 2 * mDensity;
        float x = left + (right - left) * (mDurationMs > 0 ? (float) mPositionMs / mDurationMs : 0);
        canvas.drawRect(x, centerY - barHalf, right, centerY + barHalf, mUnplayedPaint);
        canvas.drawRect(left, centerY - barHalf, x, centerY + barHalf, mPlayedPaint);
        if (mScrubberDrawable != null) {
            int halfWidth = Math.max(mScrubberDrawable.getIntrinsicWidth(), 0) / 2;
            int halfHeight = Math.max(mScrubberDrawable.getIntrinsicHeight(), 0) / 2;
            mScrubberDrawable.setBounds((int) x - halfWidth, (int) centerY - halfHeight,
                    (int) x + halfWidth, (int) centerY + halfHeight);
            mScrubberDrawable.draw(canvas);
        } else {
            canvas.drawCircle(x, centerY, (mScrubbing ? 8 : 6) * mDensity, mScrubberPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mDurationMs <= 0) return false;
        float left = getPaddingLeft();
        float width = Math.max(1, getWidth() - getPaddingRight() - left);
        float fraction = Math.max(0, Math.min(1, (event.getX() - left) / width));
        mPositionMs = (long) (fraction * mDurationMs);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScrubbing = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                mScrubbing = false;
                if (mSeekListener != null) mSeekListener.onSeek(mPositionMs);
                break;
            case MotionEvent.ACTION_CANCEL:
                mScrubbing = false;
                break;
        }
        invalidate();
        return true;
    }
}
