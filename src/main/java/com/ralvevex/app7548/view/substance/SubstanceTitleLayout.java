/*
 * Drives a card-style header through a swipe-triggered collapse or expand, over a content area
 * that receives children added after inflation. A collapse first shrinks the content's top margin
 * to zero while hiding the photo and sliding the text block up, then stretches the card edge to
 * edge and sets its corner radius to 0. An expand does the reverse: it restores the card's side
 * margins and radius, then grows the top margin back while showing the photo and text. Each step
 * starts the next one from its end listener, and all steps share one ValueAnimator field. The
 * parent supplies the swipe's down position, the toolbar state and the collapsible flag.
 */
package com.ralvevex.app7548.view.substance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app7548.R;

import timber.log.Timber;

public class SubstanceTitleLayout extends FrameLayout {

    /**
     * These are applied inversely to their names: a step run with show true takes
     * HIDE_ANIM_DURATION (300 ms), and a step run with show false takes SHOW_ANIM_DURATION (400
     * ms).
     */
    public static final int SHOW_ANIM_DURATION = 400;
    public static final int HIDE_ANIM_DURATION = 300;
    
    public static final int SHOW_USER_PHOTO_ANIM_DURATION = 250;
    public static final int HIDE_USER_PHOTO_ANIM_DURATION = 300;
    public static final float HIDE_USER_PHOTO_ANIM_SCALE_X_Y = 0f;
    public static final float SHOW_USER_PHOTO_ANIM_SCALE_X_Y = 1.0f;
    
    public static final int SHOW_USER_NAME_ANIM_DURATION = 250;
    public static final int HIDE_USER_NAME_ANIM_DURATION = 500;
    /**
     * Translation of the text block in pixels: 0 is its resting place, and -300 moves it 300 px up
     * while it hides.
     */
    public static final int USER_NAME_ANIM_TRANSLATE_Y_START = 0;
    public static final int USER_NAME_ANIM_TRANSLATE_Y_END = -300;
    
    public static final int HIDE_USER_TOP_NAME_ANIM_DURATION = 300;
    public static final int SHOW_USER_TOP_NAME_ANIM_DURATION = 1000;
    public static final float HIDE_USER_TOP_NAME_ANIM_ALPHA = 0f;
    public static final float SHOW_USER_TOP_NAME_ANIM_ALPHA = 1.0f;
    
    /**
     * Receives children added after inflation; its top margin is what the height step animates.
     */
    private FrameLayout mListContainer;
    private CardView mMainContainer;
    private ImageView mImage;
    private TextView mTitleTv, mLocationTv, mUserNameTv;
    private LinearLayout mTextContainer;
    private CardView mImageContainer;

    /**
     * The one animator shared by the height and width steps, replaced on each step after
     * cancelAnimation detaches the old one.
     */
    private ValueAnimator mAnimator;
    private MarginLayoutParams mListParams;

    /**
     * Resting margins captured once from the inflated layout in initMargins; the animations run
     * between these values and zero and never re-read the layout.
     */
    private int mContentMarginTop;
    private int mMainMarginTop;
    private int mMainMarginBottom;
    private int mMainMarginLeft;

    private float mMainCVRadius;

    private int mDuration;
    private TimeInterpolator mInterpolator;

    /**
     * Flipped at the moment of the swipe, not at the end of the animation, so a second swipe in
     * the same direction during a run is ignored.
     */
    private boolean mIsCollapsed;
    private boolean mIsToolbarExpanded;
    /**
     * Defaults to false, so swipes are ignored until setCollapsible(true) is called.
     */
    private boolean mIsCollapsible;
    private int mTouchSlop;
    /**
     * Y of the gesture's down event, supplied by the parent through setActionDownY; every move is
     * measured against it.
     */
    private float mActionDownY;

    public SubstanceTitleLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public SubstanceTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubstanceTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_substance_card, this);
        mListContainer = (FrameLayout) findViewById(R.id.content_container);
        mMainContainer = (CardView) findViewById(R.id.cv_main_container);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mLocationTv = (TextView) findViewById(R.id.location_tv);
        mImage = (ImageView) findViewById(R.id.photo_iv);
        mImageContainer = (CardView) findViewById(R.id.cv_photo_container);
        mTextContainer = (LinearLayout) findViewById(R.id.ll_text_container);
        mUserNameTv = (TextView) findViewById(R.id.tv_user_name);

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();

        // The card's radius from the layout is kept so that an expand can restore it after a
        // collapse has set it to 0.
        mMainCVRadius = mMainContainer.getRadius();
        initMargins();
    }

    private void initMargins() {
        MarginLayoutParams mcvParams = (MarginLayoutParams) mMainContainer.getLayoutParams();
        mListParams = (MarginLayoutParams) mListContainer.getLayoutParams();
        mContentMarginTop = mListParams.topMargin;
        mMainMarginTop = mcvParams.topMargin;
        mMainMarginBottom = mcvParams.bottomMargin;
        mMainMarginLeft = mcvParams.leftMargin;
    }

    /**
     * The same text goes to the card title and to the top name, which the collapse fades in while
     * the text block slides away.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
        mUserNameTv.setText(title);
    }

    public void setLocation(String location) {
        mLocationTv.setVisibility(View.VISIBLE);
        mLocationTv.setText(location);
    }

    public ImageView getImageView() {
        return mImage;
    }

    /**
     * During init, inflate adds the layout's own views while mListContainer is still null, so they
     * go into this frame. Any child added later, including children declared inside this view in
     * XML, lands in the content container instead.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mListContainer == null) {
            super.addView(child, index, params);
        } else {
            mListContainer.addView(child, index, params);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When collapsing is not allowed, the event is reported unhandled and no state changes.
        if (!mIsCollapsible) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                Timber.d("onTouchEvent: ACTION_MOVE mIsCollapsed = %s delta = %s isToolbarExp = %s mTouchSlop = %s", mIsCollapsed, y - mActionDownY, mIsToolbarExpanded, mTouchSlop);
                // The delta is measured from the parent-supplied down Y. With a touch slop of 8 px
                // and a down Y of 100, a move to 90 gives -10, which is below -8, so a card that
                // is not collapsed collapses. A move to 110 gives +10, which expands the card only
                // if it is collapsed and the toolbar is reported expanded.
                if (y - mActionDownY < -mTouchSlop && !mIsCollapsed) {
                    Timber.d("onTouchEvent: swipe up");
                    runHeightAnimation(false);
                    mIsCollapsed = true;
                } else if (y - mActionDownY > mTouchSlop && mIsCollapsed && mIsToolbarExpanded) {
                    Timber.d("onTouchEvent: swipe down");
                    runWidthAnimation(false);
                    mIsCollapsed = false;
                } else {
                    Timber.d("onTouchEvent: no much conditions");
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setActionDownY(float actionDownY) {
        mActionDownY = actionDownY;
    }

    public void setCollapsible(boolean collapsible) {
        mIsCollapsible = collapsible;
    }

    public void setToolbarExpanded(boolean toolbarExpanded) {
        mIsToolbarExpanded = toolbarExpanded;
    }

    /**
     * With show false this starts a collapse: the top margin animates from mContentMarginTop to 0
     * with acceleration over 400 ms, so a 120 px margin steps down from 120 to 0. With show true
     * it finishes an expand: the margin goes from 0 back to mContentMarginTop with deceleration
     * over 300 ms.
     */
    private void runHeightAnimation(boolean show) {

        // The previous animator's listeners are removed before cancel(), so a cancelled step
        // does not start its follow-up.
        cancelAnimation();

        mDuration = show ? HIDE_ANIM_DURATION : SHOW_ANIM_DURATION;
        mInterpolator = show ? new DecelerateInterpolator() : new AccelerateInterpolator();

        mAnimator = show ? ValueAnimator.ofInt(0, mContentMarginTop) : ValueAnimator.ofInt(mContentMarginTop, 0);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(mInterpolator);
        mAnimator.addUpdateListener((ValueAnimator valueAnimator) -> {
            // The same MarginLayoutParams object is changed and reapplied on every frame; the
            // setLayoutParams call is what makes the new margin take effect.
            mListParams.setMargins(0, (Integer) valueAnimator.getAnimatedValue(), 0, 0);
            mListContainer.setLayoutParams(mListParams);
        });
        mAnimator.addListener(getContentListener(show));
        mAnimator.start();
    }

    @NonNull
    private AnimatorListenerAdapter getContentListener(boolean show) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (show) {
                    showUserPhoto();
                    showUserName();
                } else {
                    hideUserPhoto();
                    hideUserName();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    runWidthAnimation(true);
                }
            }
        };
    }

    /**
     * With show true (collapse), both side margins move from mMainMarginLeft to 0 over 300 ms.
     * With show false (expand), they move from 0 to mMainMarginLeft over 400 ms. The top and
     * bottom margins stay at their captured values, and the right margin reuses the left value.
     */
    private void runWidthAnimation(boolean show) {

        cancelAnimation();

        // A fresh params object with match-parent width and wrap-content height is built for each
        // run and reused by every frame of that run.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mDuration = show ? HIDE_ANIM_DURATION : SHOW_ANIM_DURATION;
        mInterpolator = new DecelerateInterpolator();

        mAnimator = show ? ValueAnimator.ofInt(mMainMarginLeft, 0) : ValueAnimator.ofInt(0, mMainMarginLeft);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(mInterpolator);
        mAnimator.addUpdateListener((ValueAnimator valueAnimator) -> {
            layoutParams.setMargins((Integer) valueAnimator.getAnimatedValue(), mMainMarginTop,

                    (Integer) valueAnimator.getAnimatedValue(), mMainMarginBottom);
            mMainContainer.setLayoutParams(layoutParams);
        });
        mAnimator.addListener(getContainerListener(show));
        mAnimator.start();
    }

    @NonNull
    private AnimatorListenerAdapter getContainerListener(boolean show) {

        float cardRadius = show ? 0 : mMainCVRadius;
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    runHeightAnimation(true);
                }
                mMainContainer.setRadius(cardRadius);
            }
        };
    }

    /**
     * Besides detaching and cancelling the ValueAnimator, this clears view animations on the photo
     * container, the text block and the top name.
     */
    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mImageContainer.clearAnimation();
        mTextContainer.clearAnimation();
        mUserNameTv.clearAnimation();
    }

    /**
     * Scales the photo card to 0 over 300 ms, then marks it GONE so it stops taking layout space;
     * showUserPhoto makes it VISIBLE before scaling it back to 1.
     */
    private void hideUserPhoto() {
        mImageContainer.animate()
                .scaleX(HIDE_USER_PHOTO_ANIM_SCALE_X_Y)
                .scaleY(HIDE_USER_PHOTO_ANIM_SCALE_X_Y)
                .setDuration(HIDE_USER_PHOTO_ANIM_DURATION)
                .withEndAction(() -> mImageContainer.setVisibility(View.GONE))
                .start();
    }

    private void showUserPhoto() {
        mImageContainer.animate()
                .scaleX(SHOW_USER_PHOTO_ANIM_SCALE_X_Y)
                .scaleY(SHOW_USER_PHOTO_ANIM_SCALE_X_Y)
                .withStartAction(() -> mImageContainer.setVisibility(View.VISIBLE))
                .setDuration(SHOW_USER_PHOTO_ANIM_DURATION)
                .start();
    }

    /**
     * Slides the text block 300 px up over 500 ms while fading in the top name, then hides the
     * block; showUserName reverses this in 250 ms and fades the top name out when it ends.
     */
    private void hideUserName() {
        mTextContainer.animate()
                .translationY(USER_NAME_ANIM_TRANSLATE_Y_END)
                .setDuration(HIDE_USER_NAME_ANIM_DURATION)
                .withStartAction(SubstanceTitleLayout.this::showTopUserName)
                .withEndAction(() -> mTextContainer.setVisibility(View.GONE))
                .start();
    }

    private void showUserName() {
        mTextContainer.animate()
                .translationY(USER_NAME_ANIM_TRANSLATE_Y_START)
                .setDuration(SHOW_USER_NAME_ANIM_DURATION)
                .withStartAction(() -> mTextContainer.setVisibility(View.VISIBLE))
                .withEndAction(SubstanceTitleLayout.this::hideTopUserName)
                .start();
    }

    /**
     * The top name fades in over 1000 ms and out over 300 ms. It is set GONE only after fading
     * out, and made VISIBLE before fading in.
     */
    private void hideTopUserName() {
        mUserNameTv.animate()
                .alpha(HIDE_USER_TOP_NAME_ANIM_ALPHA)
                .setDuration(HIDE_USER_TOP_NAME_ANIM_DURATION)
                .withEndAction(() -> mUserNameTv.setVisibility(View.GONE))
                .start();
    }

    private void showTopUserName() {
        mUserNameTv.animate()
                .alpha(SHOW_USER_TOP_NAME_ANIM_ALPHA)
                .setDuration(SHOW_USER_TOP_NAME_ANIM_DURATION)
                .withStartAction(() -> mUserNameTv.setVisibility(View.VISIBLE))
                .start();
    }

}
