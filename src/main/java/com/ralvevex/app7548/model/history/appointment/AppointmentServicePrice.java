/*
 * Amount and currency pair for one booked service, parsed from its "price" object; the amount is a
 * double, so adding several prices can carry rounding error.
 */
package com.ralvevex.app7548.model.history.appointment;

import com.ralvevex.app7548.model.settings.Currency;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppointmentServicePrice implements Serializable {

    @SerializedName("value") private double mValue;
    @SerializedName("currency") private Currency mCurrency;

    public double getValue() {
        return mValue;
    }

    public Currency getCurrency() {
        return mCurrency;
    }

}
