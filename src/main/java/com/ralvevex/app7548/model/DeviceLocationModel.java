/*
 * Pairs a device identifier with its coordinates for Gson; the SerializedName keys fix the field
 * names in the JSON object.
 */
package com.ralvevex.app7548.model;

import com.ralvevex.app7548.model.about.Coordinates;
import com.google.gson.annotations.SerializedName;

public class DeviceLocationModel {

    @SerializedName("coordinates")
    Coordinates mCoordinates;

    @SerializedName("uniqueDeviceIdentifier")
    String mUniqueDeviceIdentifier;

    public DeviceLocationModel(Coordinates coordinates, String uniqueDeviceIdentifier) {
        mCoordinates = coordinates;
        mUniqueDeviceIdentifier = uniqueDeviceIdentifier;
    }
}
