// Stand-in for the RxLocationManager library, which is not served here: only the members this app
// calls.
package ru.solodovnikov.rxlocationmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import rx.Emitter;
import rx.Observable;

/** Wraps Android's LocationManager in Observables. */
public class RxLocationManager {

    private final LocationManager mLocationManager;

    public RxLocationManager(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Emits one location and completes: the provider's next fix when it is enabled, otherwise its
     * last known location (null when it has none). A missing permission ends in onError.
     */
    @SuppressLint("MissingPermission")
    public Observable<Location> requestLocation(String provider) {
        return Observable.create(emitter -> {
            try {
                if (!mLocationManager.isProviderEnabled(provider)) {
                    emitter.onNext(mLocationManager.getLastKnownLocation(provider));
                    emitter.onCompleted();
                    return;
                }
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        emitter.onNext(location);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                emitter.setCancellation(() -> mLocationManager.removeUpdates(listener));
                mLocationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                emitter.onError(e);
            }
        }, Emitter.BackpressureMode.LATEST);
    }
}
