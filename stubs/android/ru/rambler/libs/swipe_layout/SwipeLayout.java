// Stand-in for Rambler's SwipeLayout library, which is not served here: only the members this app
// calls.
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are told apart by android:layout_gravity: the left (or start)
 * child and the right (or end) child lie under the center child, which is dragged horizontally to
 * reveal them. A left swipe reveals the left view (the center moves right); a right swipe reveals
 * the right view. On release the center snaps open or back to the middle.
 */
public class SwipeLayout extends FrameLayout {

    private final int mTouchSlop;
    private boolean mSwipeEnabled = true;
    private boolean mLeftSwipeEnabled = true;
    private boolean mRightSwipeEnabled = true;
    private View mCenterView;
    private View mLeftView;
    private View mRightView;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCenterView = mLeftView = mRightView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            int horizontal = gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0
                    : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT && mLeftView == null) {
                mLeftView = child;
            } else if (horizontal == Gravity.RIGHT && mRightView == null) {
                mRightView = child;
            } else if (mCenterView == null) {
                mCenterView = child;
            }
        }
        if (mCenterView != null) {
            bringChildToFront(mCenterView);
            setOffset(0);
        }
    }

    /** Puts the center view back in the middle, hiding both side views. */
    public void reset() {
        mDragging = false;
        if (mCenterView != null) {
            setOffset(0);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        mLeftSwipeEnabled = enabled;
    }

    public boolean isLeftSwipeEnabled() {
        return mLeftSwipeEnabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        mRightSwipeEnabled = enabled;
    }

    public boolean isRightSwipeEnabled() {
        return mRightSwipeEnabled;
    }

    private void setOffset(float offset) {
        mCenterView.setTranslationX(offset);
        if (mLeftView != null) {
            mLeftView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (mRightView != null) {
            mRightView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private float maxOffset() {
        return mLeftSwipeEnabled && mLeftView != null ? mLeftView.getWidth() : 0;
    }

    private float minOffset() {
        return mRightSwipeEnabled && mRightView != null ? -mRightView.getWidth() : 0;
    }

    private boolean startsDrag(MotionEvent event) {
        float dx = event.getX() - mDownX;
        if (!mSwipeEnabled || mCenterView == null || Math.abs(dx) <= mTouchSlop
                || Math.abs(dx) <= Math.abs(event.getY() - mDownY)) {
            return false;
        }
        return mCenterView.getTranslationX() != 0 || (dx > 0 ? maxOffset() > 0 : minOffset() < 0);
    }

    private void startDrag() {
        mDragging = true;
        mStartOffset = mCenterView.getTranslationX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(event)) {
                    startDrag();
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return mSwipeEnabled && mCenterView != null;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(event)) {
                    startDrag();
                }
                if (mDragging) {
                    float offset = mStartOffset + event.getX() - mDownX;
                    setOffset(Math.max(minOffset(), Math.min(maxOffset(), offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float offset = mCenterView.getTranslationX();
                    // On release the center jumps straight to its resting offset, with no
                    // animation, whereas the library slides it there.
                    setOffset(offset > maxOffset() / 2 && offset > 0 ? maxOffset()
                            : offset < minOffset() / 2 && offset < 0 ? minOffset() : 0);
                }
                return true;
            default:
                return true;
        }
    }
}
