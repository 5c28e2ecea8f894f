/*
 * Describes one day's sessions as parsed from JSON: an int day of week and a list of TimePeriod
 * values, where the sessions key maps to workTimes.
 */
package com.ralvevex.app7548.model.about;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailySchedule {

    @SerializedName("dayOfWeek")
    private int mDayOfWeek;

    @SerializedName("sessions")
    private List<TimePeriod> mWorkTimes;

    public int dayOfWeek() {
        return mDayOfWeek;
    }

    public List<TimePeriod> workTimes() {
        return mWorkTimes;
    }

    @Override public String toString() {
        return DailySchedule.class.getSimpleName() +
                ", dayOfWeek<" + mDayOfWeek  + ">" +
                ", workTimes<" + mWorkTimes + ">";
    }
}
