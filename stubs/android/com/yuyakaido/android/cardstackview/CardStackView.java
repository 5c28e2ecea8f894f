// Stand-in for the CardStackView 1.x library, which is not served here: only the members this app
// calls.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's cards from the top index on as a stack (the next ones smaller and lower
 * behind it). The top card follows a horizontal drag; released past a quarter of the width, or
 * flung, it leaves the stack and the next card comes to the top. A tap reports the top card's
 * index.
 */
public class CardStackView extends FrameLayout {

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private static final int VISIBLE_COUNT = 3;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final float mDensity;
    private ArrayAdapter<?> mAdapter;
    private CardEventListener mListener;
    private int mTopIndex;
    private boolean mSwipeEnabled = true;
    private boolean mPaginationReserved;
    private View mTopCard;
    private VelocityTracker mVelocityTracker;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;

    /** A reserved pagination keeps the top index through the next data change while it is in range. */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (!mPaginationReserved || mTopIndex >= mAdapter.getCount()) {
                mTopIndex = 0;
            }
            mPaginationReserved = false;
            showCards();
        }

        @Override
        public void onInvalidated() {
            mTopIndex = 0;
            showCards();
        }
    };

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        mTopIndex = 0;
        showCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        mListener = listener;
    }

    public int getTopIndex() {
        return mTopIndex;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void setPaginationReserved() {
        mPaginationReserved = true;
    }

    private void showCards() {
        removeAllViews();
        mTopCard = null;
        if (mAdapter == null) {
            return;
        }
        int last = Math.min(mAdapter.getCount(), mTopIndex + VISIBLE_COUNT) - 1;
        for (int i = last; i >= mTopIndex; i--) {
            View card = mAdapter.getView(i, null, this);
            int depth = i - mTopIndex;
            card.setScaleX(1f - 0.05f * depth);
            card.setScaleY(1f - 0.05f * depth);
            card.setTranslationY(8 * mDensity * depth);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mTopCard = card;
        }
    }

    private void moveTopCard(float dx, float dy) {
        mTopCard.setTranslationX(dx);
        mTopCard.setTranslationY(dy);
        mTopCard.setRotation(15f * dx / Math.max(1, getWidth()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mTopCard != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTopCard == null) {
            return false;
        }
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                }
                if (!mDragging && mSwipeEnabled && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    moveTopCard(dx, dy);
                    if (mListener != null) {
                        mListener.onCardDragging(dx / Math.max(1, getWidth()), dy / Math.max(1, getHeight()));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                float velocityX = 0;
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    velocityX = mVelocityTracker.getXVelocity();
                }
                if (!mDragging) {
                    if (mListener != null) {
                        mListener.onCardClicked(mTopIndex);
                    }
                } else if (Math.abs(dx) > getWidth() / 4f
                        || (Math.abs(velocityX) > mMinFlingVelocity && velocityX * dx > 0)) {
                    // This stub only swipes cards left or right. CardStackView 1.x can also swipe
                    // cards up or down.
                    swipe(dx > 0 ? SwipeDirection.Right : SwipeDirection.Left);
                } else {
                    moveToOrigin();
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    moveToOrigin();
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void swipe(SwipeDirection direction) {
        mTopIndex++;
        // The card leaves at once and the stack is rebuilt immediately. CardStackView 1.x animates
        // the swiped card off screen first.
        showCards();
        if (mListener != null) {
            mListener.onCardSwiped(direction);
        }
    }

    private void moveToOrigin() {
        moveTopCard(0, 0);
        if (mListener != null) {
            mListener.onCardMovedToOrigin();
        }
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
