// Stand-in for the SlidingRootNav library, which is not served here: only the members this app calls.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Moves the activity's content view (set before inject) into a {@link SlidingRootNavLayout},
 * with the inflated menu layout behind it.
 */
public class SlidingRootNavBuilder {

    private final Activity mActivity;
    private int mMenuLayoutRes;
    private boolean mContentClickableWhenMenuOpened = true;
    private SlideGravity mGravity = SlideGravity.LEFT;

    public SlidingRootNavBuilder(Activity activity) {
        mActivity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(@LayoutRes int layoutRes) {
        mMenuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        mContentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        mGravity = gravity;
        return this;
    }

    /**
     * Unlike the library, this stub applies no drag distance, scaling or elevation settings to the
     * content and restores no saved open or closed state.
     */
    public SlidingRootNav inject() {
        ViewGroup root = mActivity.findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        if (content == null) {
            content = new FrameLayout(mActivity);
        } else {
            root.removeView(content);
        }
        SlidingRootNavLayout layout = new SlidingRootNavLayout(mActivity, mGravity, mContentClickableWhenMenuOpened);
        View menu = LayoutInflater.from(mActivity).inflate(mMenuLayoutRes, layout, false);
        layout.setViews(menu, content);
        root.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
