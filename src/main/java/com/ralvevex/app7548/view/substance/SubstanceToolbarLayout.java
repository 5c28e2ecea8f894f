/*
 * Hosts page content under a collapsing app bar and forwards vertical drag moves to a nested title
 * layout, so that layout can collapse or expand its card. Children added after inflation go into
 * the main content container, and each addition looks up the title layout by id again; until one
 * is found, touches pass through unchanged. The layout also listens to the app bar's offset and
 * tells the title layout whether the bar is still expanded, which that layout requires before it
 * expands on a downward swipe.
 */
package com.ralvevex.app7548.view.substance;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.settings.BrandGradient;

public class SubstanceToolbarLayout extends FrameLayout implements AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private FrameLayout mMainContentContainer;
    private NestedScrollView mNestedScrollView;
    private View mToolbarBackground;

    private SubstanceTitleLayout mTitleLayout;
    private float mActionDownY;

    public SubstanceToolbarLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public SubstanceToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubstanceToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SubstanceToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The view registers itself as the offset listener last, after every view field is bound.
     */
    private void init() {
        inflate(getContext(), R.layout.toolbar_substance, this);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        mMainContentContainer = (FrameLayout) findViewById(R.id.main_content_container);
        mToolbarBackground = findViewById(R.id.toolbar_background);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        initToolbarTitleFont();
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Loads the same typeface from assets for both the collapsed and the expanded title, each time
     * this view is constructed.
     */
    private void initToolbarTitleFont() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/avenir/Avenir-Black.ttf");
        mCollapsingToolbar.setCollapsedTitleTypeface(typeface);
        mCollapsingToolbar.setExpandedTitleTypeface(typeface);
    }

    /**
     * During inflation mMainContentContainer is null, so the layout's own views attach to this
     * frame; later children go into the content container. The title layout is looked up after
     * every add because it may arrive in any child tree.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mMainContentContainer == null) {
            super.addView(child, index, params);
        } else {
            mMainContentContainer.addView(child, index, params);
        }
        mTitleLayout = (SubstanceTitleLayout) findViewById(R.id.substance_title_layout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (mTitleLayout == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            // The down Y is kept here and handed to the title layout with each move, and that
            // layout measures the swipe distance against it.
            case MotionEvent.ACTION_DOWN:
                mActionDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // A move is offered to the title layout only when this layout's own interception
                // check declines it. If that dispatch reports the move handled, normal dispatch is
                // skipped, so the move is not delivered a second time.
                if (!onInterceptTouchEvent(ev)) {
                    mTitleLayout.setActionDownY(mActionDownY);
                    if (mTitleLayout.dispatchTouchEvent(ev)) {
                        return true;
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The scroll is posted to the view's message queue, so it runs after the current pass instead
     * of immediately.
     */
    public void scrollToPosition(int scrollY) {
        mNestedScrollView.post(() -> mNestedScrollView.scrollTo(0, scrollY));
    }

    public void collapseToolbar() {
        mAppBarLayout.setExpanded(false);
    }

    public void setTitleDisable() {
        mCollapsingToolbar.setTitleEnabled(false);
    }

    public void setTitle(String title) {
        mCollapsingToolbar.setTitle(title);
    }

    /**
     * The brand gradient's colors are spread from left to right across the toolbar background
     * view.
     */
    public void setBackgroundGradient(BrandGradient gradient) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient.getColors());
        mToolbarBackground.setBackground(gradientDrawable);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The bar counts as expanded unless it is scrolled through its full range. With a range of
        // 200, an offset of -200 gives false, while -50 or 0 gives true.
        int scrollRange = appBarLayout.getTotalScrollRange();
        boolean toolbarExpanded = Math.abs(verticalOffset) != scrollRange;
        if (mTitleLayout != null) {
            mTitleLayout.setToolbarExpanded(toolbarExpanded);
        }
    }

}
