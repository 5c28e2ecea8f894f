/*
 * Registration body for a GCM push token. Gson writes Token and UniqueDeviceIdentifier from this
 * class and ApplicationType 0 from AndroidDeviceType. Both own fields are final and are set only
 * by the constructor.
 */
package com.ralvevex.app7548.model.push;

import com.google.gson.annotations.SerializedName;

public class RegisterGcmDeviceModel extends AndroidDeviceType {

    @SerializedName("Token")
    private final String mGcmToken;

    @SerializedName("UniqueDeviceIdentifier")
    private final String mUniqueDeviceIdentifier;

    public RegisterGcmDeviceModel(String gcmToken, String uniqueDeviceIdentifier) {
        mGcmToken = gcmToken;
        mUniqueDeviceIdentifier = uniqueDeviceIdentifier;
    }

    /**
     * Includes the whole token text alongside the device identifier.
     */
    @Override
    public String toString() {
        return RegisterGcmDeviceModel.class.getSimpleName() + ", gcmToken<" + mGcmToken + ">, uniqueDeviceIdentifier<" + mUniqueDeviceIdentifier + ">";
    }
}
