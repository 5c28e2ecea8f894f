/*
 * Package-private base whose constant field makes Gson add "ApplicationType": 0 to the JSON of
 * each push model that extends it, because Gson also serializes superclass fields.
 */
package com.ralvevex.app7548.model.push;

import com.google.gson.annotations.SerializedName;

class AndroidDeviceType {

    private static final int APP_TYPE_ANDROID = 0;

    @SerializedName("ApplicationType")
    private final int mApplicationType = APP_TYPE_ANDROID;
}
