package com.ralvevex.app7548.model.settings;

import com.google.gson.annotations.SerializedName;

/**
 * Booking settings from the app config.
 */
public class BookingConfig {

    /**
     * Minutes between two offered booking start times.
     */
    @SerializedName("bookingInterval") private int mBookingInterval;

    public int getBookingInterval() {
        return mBookingInterval;
    }

    @Override
    public String toString() {
        return BookingConfig.class.getSimpleName() + ", bookingInterval<" + mBookingInterval + ">";
    }
}
