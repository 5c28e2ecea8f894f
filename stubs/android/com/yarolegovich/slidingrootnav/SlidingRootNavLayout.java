// Stand-in for the SlidingRootNav library, which is not served here: only the members this app calls.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the menu view behind the content view. Opening shifts the content towards the side
 * opposite the gravity; a drag from the gravity edge (or anywhere on the content while open)
 * moves it by hand unless the menu is locked. Drag-end callbacks are posted, like the end of an
 * animation, so a listener may open or close the menu again.
 */
public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private static final int MAX_OFFSET_DP = 280;
    private static final int EDGE_DP = 24;

    private final List<DragStateListener> mDragStateListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SlideGravity mGravity;
    private final boolean mContentClickableWhenMenuOpened;
    private final float mDensity;
    private final int mTouchSlop;
    private View mMenuView;
    private View mContentView;
    private boolean mMenuOpened;
    private boolean mMenuLocked;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mDragStartOffset;

    SlidingRootNavLayout(Context context, SlideGravity gravity, boolean contentClickableWhenMenuOpened) {
        super(context);
        mGravity = gravity;
        mContentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setViews(View menu, View content) {
        mMenuView = menu;
        mContentView = content;
        addView(menu);
        addView(content);
        menu.setVisibility(INVISIBLE);
    }

    public void addDragStateListener(DragStateListener listener) {
        mDragStateListeners.add(listener);
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }

    @Override
    public void openMenu() {
        settle(true);
    }

    @Override
    public void closeMenu() {
        settle(false);
    }

    @Override
    public boolean isMenuOpened() {
        return mMenuOpened;
    }

    @Override
    public boolean isMenuClosed() {
        return !mMenuOpened;
    }

    @Override
    public void setMenuLocked(boolean locked) {
        mMenuLocked = locked;
    }

    private void settle(boolean opened) {
        if (!mDragging) {
            for (DragStateListener listener : new ArrayList<>(mDragStateListeners)) {
                listener.onDragStart();
            }
        }
        mDragging = false;
        mMenuOpened = opened;
        // The content jumps straight to its end position here. In the real library, openMenu and
        // closeMenu animate by default.
        setOffset(opened ? openOffset() : 0);
        mHandler.post(() -> {
            for (DragStateListener listener : new ArrayList<>(mDragStateListeners)) {
                listener.onDragEnd(mMenuOpened);
            }
        });
    }

    /** Content shift when open: towards the right for LEFT gravity, towards the left otherwise. */
    private float openOffset() {
        float offset = MAX_OFFSET_DP * mDensity;
        if (getWidth() > 0) {
            offset = Math.min(offset, getWidth() * 0.8f);
        }
        return mGravity == SlideGravity.LEFT ? offset : -offset;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mMenuOpened && !mDragging) {
            setOffset(openOffset());
        }
    }

    /**
     * This stub only shifts the content sideways. The real library also scales the content down as
     * it slides open.
     */
    private void setOffset(float offset) {
        mContentView.setTranslationX(offset);
        mMenuView.setVisibility(offset != 0 ? VISIBLE : INVISIBLE);
    }

    private boolean canDragFrom(float x) {
        if (mMenuLocked) {
            return false;
        }
        if (mMenuOpened) {
            return true;
        }
        float edge = EDGE_DP * mDensity;
        return mGravity == SlideGravity.LEFT ? x < edge : x > getWidth() - edge;
    }

    private boolean isOnContent(float x) {
        float left = mContentView.getLeft() + mContentView.getTranslationX();
        return x >= left && x < left + mContentView.getWidth();
    }

    private boolean startsDrag(MotionEvent event) {
        float dx = event.getX() - mDownX;
        return canDragFrom(mDownX) && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY);
    }

    private void startDrag() {
        mDragging = true;
        mDragStartOffset = mContentView.getTranslationX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        for (DragStateListener listener : new ArrayList<>(mDragStateListeners)) {
            listener.onDragStart();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return mMenuOpened && !mContentClickableWhenMenuOpened && isOnContent(mDownX);
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(event)) {
                    startDrag();
                    return true;
                }
                return false;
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
                return canDragFrom(mDownX) || mMenuOpened;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(event)) {
                    startDrag();
                }
                if (mDragging) {
                    float open = openOffset();
                    float offset = mDragStartOffset + event.getX() - mDownX;
                    setOffset(open > 0 ? Math.max(0, Math.min(open, offset)) : Math.min(0, Math.max(open, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settle(Math.abs(mContentView.getTranslationX()) > Math.abs(openOffset()) / 2);
                } else if (mMenuOpened && event.getActionMasked() == MotionEvent.ACTION_UP && isOnContent(event.getX())) {
                    closeMenu();
                }
                return true;
            default:
                return true;
        }
    }
}
