/*
 * Represents one session with start and end times stored as long values from JSON. toString
 * formats both times through TimeUtilsKt.getFullDateTime.
 */
package com.ralvevex.app7548.model.about;

import com.ralvevex.app7548.util.TimeUtilsKt;
import com.google.gson.annotations.SerializedName;

public class TimePeriod {

    @SerializedName("startTime")
    private long mStart;

    @SerializedName("endTime")
    private long mEnd;

    /**
     * Unlike start and end, this field has no SerializedName key; callers set it through
     * setDayOfWeek.
     */
    private String mDayOfWeek;

    public String getDayOfWeek() {
        return mDayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        mDayOfWeek = dayOfWeek;
    }

    public long start() {
        return mStart;
    }

    public long end() {
        return mEnd;
    }

    @Override public String toString() {
        return TimePeriod.class.getSimpleName() +
                ", start<" + TimeUtilsKt.getFullDateTime(mStart) + ">" +
                ", end<" + TimeUtilsKt.getFullDateTime(mEnd) + ">";
    }
}
