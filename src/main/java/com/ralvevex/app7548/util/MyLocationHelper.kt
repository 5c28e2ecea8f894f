/*
 * Fetches a single device location and reports it through a callback, and reverse-geocodes a
 * coordinate into a multi-line address string. The two helpers share no state. The location result
 * arrives later through MyLocationListener rather than as a return value.
 */
package com.ralvevex.app7548.util

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import com.google.android.gms.maps.model.LatLng
import ru.solodovnikov.rxlocationmanager.RxLocationManager
import rx.Subscription
import timber.log.Timber
import java.util.Locale

object MyLocationHelper {

    /**
     * Each emitted location, and any stream error, ends in a call to exactly one of the listener's
     * two methods. A null location is reported as an error with the message "Location=Null".
     */
    fun requestMyLocation(context: Context, locationListener: MyLocationListener) {
        val rxLocationManager = RxLocationManager(context)
        // Only the network provider is asked. The subscription unsubscribes itself through a
        // local reference once the stream completes or fails.
        var subscription: Subscription? = null
        subscription = rxLocationManager.requestLocation(LocationManager.NETWORK_PROVIDER)
                .doAfterTerminate { subscription?.unsubscribe() }
                .subscribe(
                        { location ->
                            Timber.d("requestRxLocation: Location = %s", location)
                            if (location != null) {
                                locationListener.onLocationReceived(location.latitude, location.longitude)
                            } else {
                                locationListener.onLocationReceivedError("Location=Null")
                            }
                        },
                        { error ->
                            Timber.e("requestRxLocation: Error = %s", error.message)
                            // When the throwable has no message, its toString() text is passed
                            // instead.
                            locationListener.onLocationReceivedError(error.message ?: error.toString())
                        }
                )
    }

    fun getCompleteAddressString(context: Context, latLng: LatLng): String {
        var strAdd = ""
        val geo = Geocoder(context, Locale.getDefault())
        // Only the first match is requested, so at most one address is used.
        val addresses = geo.getFromLocation(latLng.latitude, latLng.longitude, 1)
        if (addresses != null && addresses.isNotEmpty()) {
            val returnedAddress = addresses[0]
            val strReturnedAddress = StringBuilder("")

            val maxAddressLineIndex = returnedAddress.maxAddressLineIndex
            if (maxAddressLineIndex >= 0) {
                for (i in 0..maxAddressLineIndex) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n")
                }
            }
            strAdd = strReturnedAddress.toString()
        }

        return strAdd
    }

    interface MyLocationListener {

        fun onLocationReceived(latitude: Double, longitude: Double)

        fun onLocationReceivedError(eMsg: String)
    }
}
