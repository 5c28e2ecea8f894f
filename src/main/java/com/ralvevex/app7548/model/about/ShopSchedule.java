/*
 * Groups an hour offset with a list of daily schedules, filled either through the constructor or
 * by Gson.
 */
package com.ralvevex.app7548.model.about;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopSchedule {

    @SerializedName("timeOffsetInHours")
    private int mTimeOffsetInHours;

    @SerializedName("dailySchedules")
    private List<DailySchedule> mDailySchedules;

    public ShopSchedule(int timeOffsetInHours, List<DailySchedule> dailySchedules) {
        mTimeOffsetInHours = timeOffsetInHours;
        mDailySchedules = dailySchedules;
    }

    public int timeOffsetInHours() {
        return mTimeOffsetInHours;
    }

    public List<DailySchedule> dailySchedules() {
        return mDailySchedules;
    }

    /**
     * A schedule counts as valid only if it has at least one daily schedule. A null or empty list
     * gives false whatever the offset.
     */
    public boolean isValid(){
        return mDailySchedules != null && !mDailySchedules.isEmpty();
    }
}
