/*
 * Keeps a caller-given drawable as the background of the dot at the pager's current item. The
 * drawable and the pager can be set in either order. setSelectedIndicatorDrawable, setViewPager
 * and the page listener all end in applySelectedIndicatorDrawable, which does nothing until both
 * are set.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The library's page indicator, whose selected dot can also be a drawable given in code.
 */
public class CircleIndicator extends me.relex.circleindicator.CircleIndicator {

    private Drawable mSelectedIndicatorDrawable;
    private ViewPager mViewPager;

    /**
     * Added after the library's own listener, so it restyles the dot the library has just selected.
     */
    private final ViewPager.OnPageChangeListener mSelectedDotListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    applySelectedIndicatorDrawable();
                }
            };

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedIndicatorDrawable(Drawable drawable) {
        mSelectedIndicatorDrawable = drawable;
        applySelectedIndicatorDrawable();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // On a pager swap, the listener is taken off the old pager first, so that pager stops
        // restyling this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mSelectedDotListener);
        }
        super.setViewPager(viewPager);
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mSelectedDotListener);
        applySelectedIndicatorDrawable();
    }

    private void applySelectedIndicatorDrawable() {
        if (mViewPager == null || mSelectedIndicatorDrawable == null) {
            return;
        }
        // The child index is taken as the page index: current item 2 gets the drawable on the
        // third child. An index with no child gives null and is skipped.
        View selectedDot = getChildAt(mViewPager.getCurrentItem());
        if (selectedDot != null) {
            ViewCompat.setBackground(selectedDot, mSelectedIndicatorDrawable);
        }
    }
}
