package com.ralvevex.app7548.model.booking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The details of one bookable service, read before its calendar: whether it is booked as a group,
 * how long it lasts and who can serve it.
 */
public class Appointment {

    @SerializedName("isGroupAppointment") private boolean mIsGroupAppointment;
    /**
     * In minutes.
     */
    @SerializedName("serviceDuration") private int mServiceDuration;
    @SerializedName("staffs") private List<Staff> mStaffs;

    public boolean isGroupAppointment() {
        return mIsGroupAppointment;
    }

    public int getServiceDuration() {
        return mServiceDuration;
    }

    public List<Staff> getStaffs() {
        return mStaffs;
    }
}
