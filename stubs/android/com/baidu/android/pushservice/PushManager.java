// Stand-in for the Baidu push SDK's PushManager (not served here): binding answers with ids of its
// own making.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * startWork broadcasts a "bind" to the app's PushMessageReceiver (see its doc): the app id is
 * derived from the API key, the user and channel ids are made once and kept per install in
 * SharedPreferences, and the request id is new on each call.
 */
public final class PushManager {

    private static final String PREFERENCES = "com.baidu.android.pushservice.ids";

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String userId = preferences.getString("user_id", null);
        String channelId = preferences.getString("channel_id", null);
        if (userId == null || channelId == null) {
            userId = Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            channelId = Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            preferences.edit().putString("user_id", userId).putString("channel_id", channelId).apply();
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra("method", "bind")
                .putExtra("error_code", 0)
                .putExtra("app_id", Integer.toString(apiKey.hashCode() & Integer.MAX_VALUE))
                .putExtra("user_id", userId)
                .putExtra("channel_id", channelId)
                .putExtra("request_id", UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }
}
