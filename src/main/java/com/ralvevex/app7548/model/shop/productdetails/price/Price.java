/*
 * Holds one currency amount, read from server JSON by Gson and passed between screens as a
 * Parcelable. mIsFree comes from the server. Component.setIsFree sets mFreeStatus on the device
 * and turns it on only while mIsFree is also true. arrayCopy in PriceX carries both flags into the
 * new Price objects.
 */
package com.ralvevex.app7548.model.shop.productdetails.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An amount in one currency. isFree tells whether the server lets this price count as one of a
 * product's free components; freeStatus is whether it is shown and charged as free right now.
 */
public class Price implements Parcelable {

    @SerializedName("value")
    private double mValue;

    @SerializedName("currencyId")
    private int mCurrencyId;

    @SerializedName("isFree")
    private boolean mIsFree;

    /**
     * Gson skips transient fields, so this flag is false right after parsing until the app sets
     * it. It is still written to the parcel.
     */
    private transient boolean mFreeStatus;

    public Price() {
    }

    /**
     * Used by arrayCopy. Both flags start false here and are set afterwards.
     */
    public Price(double value, int currencyId) {
        mValue = value;
        mCurrencyId = currencyId;
    }

    public double getValue() {
        return mValue;
    }

    public void setValue(double value) {
        mValue = value;
    }

    public int getCurrencyId() {
        return mCurrencyId;
    }

    public void setCurrencyId(int currencyId) {
        mCurrencyId = currencyId;
    }

    public boolean isFree() {
        return mIsFree;
    }

    public void setFree(boolean free) {
        mIsFree = free;
    }

    public boolean freeStatus() {
        return mFreeStatus;
    }

    public void setFreeStatus(boolean freeStatus) {
        mFreeStatus = freeStatus;
    }

    @Override
    public String toString() {
        return Price.class.getSimpleName() + ", value<" + mValue + ">, currencyId<" + mCurrencyId
                + ">, isFree<" + mIsFree + ">";
    }

    // --- Parcelable ---------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor.
        dest.writeDouble(mValue);
        dest.writeInt(mCurrencyId);
        dest.writeByte((byte) (mIsFree ? 1 : 0));
        // Unlike the JSON, the parcel carries the device-side free status, so a price keeps it
        // when it crosses screens.
        dest.writeByte((byte) (mFreeStatus ? 1 : 0));
    }

    protected Price(Parcel in) {
        mValue = in.readDouble();
        mCurrencyId = in.readInt();
        mIsFree = in.readByte() != 0;
        mFreeStatus = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
