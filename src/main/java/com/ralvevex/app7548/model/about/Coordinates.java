/*
 * Gson-mapped latitude and longitude doubles with getters, setters and a readable toString. It is
 * Java-serializable with a fixed version id.
 */
package com.ralvevex.app7548.model.about;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Latitude and longitude in degrees. Serializable, because Location writes it that way.
 */
public class Coordinates implements Serializable {

    /**
     * A fixed id keeps serialized instances readable while the class's fields stay compatible.
     */
    private static final long serialVersionUID = 3290475216385093211L;

    @SerializedName("latitude")
    private double mLatitude;
    @SerializedName("longitude")
    private double mLongitude;

    /**
     * Leaves both values at 0.0 until they are set, for Gson or a setter.
     */
    public Coordinates() {
    }

    public Coordinates(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    @Override
    public String toString() {
        // For example, 52.5 and 13.4 give "Coordinates<52.5, 13.4>".
        return Coordinates.class.getSimpleName() + "<" + mLatitude + ", " + mLongitude + ">";
    }
}
