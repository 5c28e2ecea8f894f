/*
 * Registration body for the Baidu push channel. Its user id, channel id and device identifier are
 * final and are set only by the constructor. Unlike the GCM and unregister models, it does not
 * extend AndroidDeviceType, so its JSON carries no ApplicationType key.
 */
package com.ralvevex.app7548.model.push;

import com.google.gson.annotations.SerializedName;

public class RegisterBaiduDeviceModel {

    @SerializedName("UserId")
    private final String mUserId;

    @SerializedName("ChannelId")
    private final String mChannelId;

    @SerializedName("UniqueDeviceIdentifier")
    private final String mUniqueDeviceIdentifier;

    public RegisterBaiduDeviceModel(String userId, String channelId, String uniqueDeviceIdentifier) {
        mUserId = userId;
        mChannelId = channelId;
        mUniqueDeviceIdentifier = uniqueDeviceIdentifier;
    }

    /**
     * Prints all three identifiers in full, so any log line built from it contains the device's
     * push ids.
     */
    @Override
    public String toString() {
        return RegisterBaiduDeviceModel.class.getSimpleName() + ", userId<" + mUserId + ">"
                + ", channelId<" + mChannelId + ">, uniqueDeviceIdentifier<" + mUniqueDeviceIdentifier + ">";
    }
}
