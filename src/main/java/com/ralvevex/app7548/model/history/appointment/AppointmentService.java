/*
 * One service entry inside a booking's "appointments" list, filled by Gson. Its price is a nested
 * value-and-currency object rather than a bare number, and its start and end times are Joda
 * LocalDateTime values with no time zone attached.
 */
package com.ralvevex.app7548.model.history.appointment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.LocalDateTime;

public class AppointmentService implements Serializable {

    @SerializedName("name") private String mName;
    @SerializedName("duration") private int mDuration;
    @SerializedName("price") private AppointmentServicePrice mPrice;
    @SerializedName("startDate") private LocalDateTime mStartDate;
    @SerializedName("endDate") private LocalDateTime mEndDate;

    public String getName() {
        return mName;
    }

    public int getDuration() {
        return mDuration;
    }

    public AppointmentServicePrice getPrice() {
        return mPrice;
    }

    public LocalDateTime getStartDate() {
        return mStartDate;
    }

    public LocalDateTime getEndDate() {
        return mEndDate;
    }

}
