/*
 * Extends a Material calendar so that clicking a date always reports it as selected, and lets
 * callers set separate fonts for the header and the day cells. Every child other than the
 * ViewPager is treated as the header; the pager holds the month pages. A font is applied by
 * walking a view tree and setting the typeface on each TextView in it. A hierarchy listener on the
 * pager reapplies the day font to pages the pager adds after the call.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class EventCalendarView extends MaterialCalendarView {

    private String mTextFontPath;

    public EventCalendarView(Context context) {
        super(context);
    }

    public EventCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDateClicked(@NonNull CalendarDay date, boolean nowSelected) {
        // Passes true whatever nowSelected is, so a second click on an already selected date still
        // dispatches it as selected.
        dispatchOnDateSelected(date, true);
    }

    /**
     * Applies the font at the given asset path to the month title above the pager.
     */
    public void setHeaderTextTypeFace(String fontPath) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ViewPager)) {
                applyFont(child, fontPath);
            }
        }
    }

    /**
     * Applies the font at the given asset path to the week day and day texts of every month page,
     * including the pages the pager creates later.
     */
    public void setTextTypeFace(String fontPath) {
        // Kept in a field so the hierarchy listener uses the latest path for pages added later.
        mTextFontPath = fontPath;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager) {
                applyFont(child, fontPath);
                ((ViewPager) child).setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View page) {
                        applyFont(page, mTextFontPath);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View page) {
                    }
                });
            }
        }
    }

    /**
     * Recurses depth first through ViewGroups and skips views that are neither a TextView nor a
     * ViewGroup.
     */
    private void applyFont(View view, String fontPath) {
        if (view instanceof TextView) {
            CalligraphyUtils.applyFontToTextView(getContext(), (TextView) view, fontPath);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), fontPath);
            }
        }
    }
}
