// Stand-in for Play Services' InstanceID (not served here): tokens of its own making, kept per
// install.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * A token is made from random bytes the first time it is asked for a sender and scope, and kept
 * in SharedPreferences, so the same install always gets the same token.
 */
public class InstanceID {

    private static final String PREFERENCES = "com.google.android.gms.iid.tokens";
    private static InstanceID sInstance;

    private final SharedPreferences mPreferences;

    private InstanceID(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) sInstance = new InstanceID(context.getApplicationContext());
        return sInstance;
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) {
        String key = authorizedEntity + "|" + scope;
        String token = mPreferences.getString(key, null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            mPreferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
