/*
 * Unregistration body keyed only by the device's unique identifier; through AndroidDeviceType its
 * JSON also carries ApplicationType 0.
 */
package com.ralvevex.app7548.model.push;

import com.google.gson.annotations.SerializedName;

public class UnregisterDeviceModel extends AndroidDeviceType {

    @SerializedName("UniqueDeviceIdentifier")
    private final String mUniqueDeviceIdentifier;

    public UnregisterDeviceModel(String uniqueDeviceIdentifier) {
        mUniqueDeviceIdentifier = uniqueDeviceIdentifier;
    }

    @Override
    public String toString() {
        return UnregisterDeviceModel.class.getSimpleName() + ", uniqueDeviceIdentifier<" + mUniqueDeviceIdentifier + ">";
    }

}
