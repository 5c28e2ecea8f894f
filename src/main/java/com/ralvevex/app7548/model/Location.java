/*
 * Holds an address, a numeric id and coordinates read by Gson, and can be passed between Android
 * components either as Serializable or as Parcelable. Parcel writing and reading must keep the
 * same order: address, then id, then coordinates as a serialized object.
 */
package com.ralvevex.app7548.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app7548.model.about.Coordinates;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable, Parcelable {

    @SerializedName("address")
    private String mAddress;

    @SerializedName("id")
    private int id;

    @SerializedName("coordinates")
    private Coordinates mCoordinates;

    public Location() {
    }

    public Location(String address, Coordinates coordinates) {
        mAddress = address;
        mCoordinates = coordinates;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setCoordinates(Coordinates coordinates) {
        mCoordinates = coordinates;
    }

    public String getAddress() {
        // Trims surrounding whitespace on read. A null address, as left by the no-argument
        // constructor, throws NullPointerException here.
        return mAddress.trim();
    }

    public Coordinates getCoordinates() {
        return mCoordinates;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Leaves out id and prints the untrimmed address.
        return Location.class.getSimpleName() +
                ", address<" + mAddress + ">" +
                ", coordinates<" + mCoordinates + ">";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddress);
        dest.writeInt(this.id);
        // Coordinates goes through writeSerializable, which requires it to be Serializable. The
        // Parcel constructor casts it back after reading.
        dest.writeSerializable(this.mCoordinates);
    }

    protected Location(Parcel in) {
        this.mAddress = in.readString();
        this.id = in.readInt();
        this.mCoordinates = (Coordinates) in.readSerializable();
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
