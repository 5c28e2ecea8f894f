package com.ralvevex.app7548.util

import android.content.Context
import android.preference.PreferenceManager
import java.util.UUID

private const val DEVICE_ID_KEY = "UNIQUE_DEVICE_IDENTIFIER"

/**
 * A random id made on first use and kept in the default shared preferences, so it stays the same
 * until the app's data is cleared.
 */
fun getDeviceId(context: Context): String {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    return preferences.getString(DEVICE_ID_KEY, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(DEVICE_ID_KEY, it).apply() }
}
