// Stand-in for Play Services' GoogleCloudMessaging (not served here): the token scope this app asks
// for.
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
