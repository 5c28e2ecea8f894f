package com.ralvevex.app7548.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class EventCalendarView extends MaterialCalendarView {

    public EventCalendarView(Context context) {
        super(context);
    }

    public EventCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Listeners always receive the clicked date as selected, whatever nowSelected says, so tapping
     * the same day again is never reported as a deselection.
     */
    @Override
    protected void onDateClicked(@NonNull CalendarDay date, boolean nowSelected) {
        dispatchOnDateSelected(date, true);
    }
}
