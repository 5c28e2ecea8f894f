/*
 * Holds one past or upcoming booking as Gson builds it from JSON. Each field is filled from the
 * key in its SerializedName annotation, so renaming a Java field is harmless but changing an
 * annotation string breaks parsing. A booking holds its services and its staff as nested lists of
 * the sibling model classes. The whole object graph implements Serializable, so it can go through
 * Java serialization. After parsing, only the status can change, through setStatusCancelled.
 */
package com.ralvevex.app7548.model.history.appointment;

import com.ralvevex.app7548.model.settings.Currency;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.joda.time.LocalDateTime;

public class AppointmentModel implements Serializable {

    @SerializedName("id") private int mBookingId;
    @SerializedName("referenceNumber") private String mReferenceNumber;
    @SerializedName("discount") private double mDiscount;
    @SerializedName("isAbleToCancel") private boolean mIsAbleToCancel;
    @SerializedName("duration") private int mDuration;
    @SerializedName("price") private double mPrice;
    @SerializedName("deposit") private double mDeposit;
    @SerializedName("bookingDate") private LocalDateTime mBookingDate;
    /**
     * Gson leaves this null when the JSON has no "appointments" key, so check it before iterating.
     */
    @SerializedName("appointments") private List<AppointmentService> mAppointmentServices;
    /**
     * Holds a Status code; an unknown number from the server is kept as is, because an int field
     * accepts any value.
     */
    @SerializedName("status") private int mStatus;
    @SerializedName("currency") private Currency mCurrency;
    @SerializedName("bookingInfoId") private int mBookingInfoId;
    @SerializedName("staffs") private List<AppointmentStaff> mAppointmentStaffs;

    /**
     * Plain int codes that match the numeric "status" values in the JSON, e.g. a booking sent with
     * status 1 reads as CANCELED.
     */
    public interface Status {
        int BOOKED = 0;
        int CANCELED = 1;
        int COMPLETED = 2;
    }

    public int getBookingInfoId() {
        return mBookingInfoId;
    }

    public boolean isAbleToCancel() {
        return mIsAbleToCancel;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Changes only the local status code; mIsAbleToCancel and every other field keep their parsed
     * values.
     */
    public void setStatusCancelled() { mStatus = Status.CANCELED; }

    public LocalDateTime getBookingDate() {
        return mBookingDate;
    }

    public String getReferenceNumber() {
        return mReferenceNumber;
    }

    public int getBookingId() {
        return mBookingId;
    }

    public double getDeposit() {
        return mDeposit;
    }

    public double getDiscount() {
        return mDiscount;
    }

    public int getDuration() {
        return mDuration;
    }

    public double getPrice() {
        return mPrice;
    }

    public List<AppointmentService> getAppointmentServices() {
        return mAppointmentServices;
    }

    public List<AppointmentStaff> getAppointmentStaffs() {
        return mAppointmentStaffs;
    }

    public Currency getCurrency() {
        return mCurrency;
    }

}
