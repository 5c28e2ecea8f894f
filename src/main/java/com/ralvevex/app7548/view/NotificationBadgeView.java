/*
 * Wraps a single text badge inflated from a layout and offers setters for its count, its
 * background color and its text color.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.extension.android.DrawableKt;

public class NotificationBadgeView extends FrameLayout {

    private TextView mNotificationBadge;

    public NotificationBadgeView(Context context) {
        super(context);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View rootView = inflate(getContext(), R.layout.content_badge_text, this);
        mNotificationBadge = rootView.findViewById(R.id.notification_counter_tv);
    }

    /**
     * Shows the number as plain decimal text with no cap or formatting, so 120 shows as 120 and 0
     * shows as 0.
     */
    public void setNotificationCount(int count) {
        mNotificationBadge.setText(String.valueOf(count));
    }

    /**
     * Passes the badge's current background drawable to the colorize helper instead of setting a
     * new background; the text is not affected.
     */
    public void setBadgeColor(@ColorInt int color) {
        Drawable drawable = mNotificationBadge.getBackground();
        DrawableKt.colorizeDrawable(drawable, color);
    }

    public void setTextColor(@ColorInt int color) {
        mNotificationBadge.setTextColor(color);
    }
}
