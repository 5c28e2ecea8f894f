/*
 * Converts between ISO country codes and names in the default locale, and reads the device's
 * country from the SIM card or the network.
 */
package com.ralvevex.app7548.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Built once, on first use; the entries are ordered by display name.
 */
val countries by lazy {
    Locale.getISOCountries()
            .map { Pair(it, Locale("", it).displayCountry) }
            .sortedBy { it.second }
            .toMap()
}

private const val israelTitle = "Israel"

fun getCountryName(countryCode: String?) : String {
    // A null or empty code gives the fixed name instead of an empty string.
    if(countryCode.isNullOrEmpty()) return israelTitle
    val locale = Locale("", countryCode)
    return locale.displayCountry
}

fun getCountryCode(countryName: String): String {
    // Linear search on an exact display name. It returns the first matching code, or an empty
    // string when none matches.
    countries.forEach { (key, value) ->
        if(value == countryName)
            return key
    }

    return ""
}

fun getUserCountry(context: Context): String? {
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val simCountry = tm.simCountryIso
    // The SIM country wins. The network country is checked only on non-CDMA phones. Any result is
    // two lower-case letters, otherwise null.
    if (simCountry != null && simCountry.length == 2) { //SIM country code is available
        return simCountry.toLowerCase(Locale.US)
    } else if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
        val networkCountry = tm.networkCountryIso
        if (networkCountry != null && networkCountry.length == 2) { // network country code is available
            return networkCountry.toLowerCase(Locale.US)
        }
    }

    return null
}
