/*
 * Injection in onCreate sets mRequestManager and the location manager, which onStartCommand then
 * uses to take one of three paths: send the newest cached fix, ask the first enabled non-passive
 * provider for a single fix delivered on the main looper to onLocationChanged, or stop at once.
 * Each path ends in stopSelf, either directly or from the send's success or error callback.
 * onDestroy undoes whatever is still pending, both the single-update request and an unfinished
 * send subscription.
 */
package com.ralvevex.app7548;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.model.DeviceLocationModel;
import com.ralvevex.app7548.model.about.Coordinates;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;

import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Subscription;

import timber.log.Timber;

/**
 * Reports the device's location to the backend once per start. It uses the newest last known
 * location of the enabled providers, or waits for one fix, and stops itself after the report.
 * Started from the splash only when the location permission is granted.
 */
public class UserLocationService extends Service implements LocationListener {

    /**
     * Set by the inject call in onCreate and null before it, so sendLocation works only after
     * onCreate has run.
     */
    @Inject
    RequestManager mRequestManager;

    private LocationManager mLocationManager;
    /**
     * Holds the send in flight so onDestroy can cancel it; each sendLocation call replaces it.
     */
    private Subscription mSendLocationSubscription;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate");
        ((MainApplication) getApplication()).getInjector().inject(this);
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand");
        try {
            // true limits the list to enabled providers; it may still contain the passive
            // provider, which activeProvider skips.
            List<String> providers = mLocationManager.getProviders(true);
            Location lastKnown = lastKnownLocation(providers);
            if (lastKnown != null) {
                sendLocation(lastKnown);
            } else if (activeProvider(providers) != null) {
                // The fix arrives on the main thread in onLocationChanged, which sends it; the
                // service keeps running until then.
                mLocationManager.requestSingleUpdate(activeProvider(providers), this, Looper.getMainLooper());
            } else {
                Timber.d("onStartCommand, no location provider is enabled");
                stopSelf();
            }
        } catch (SecurityException e) {
            Timber.e("onStartCommand, location permission is missing: " + e);
            stopSelf();
        }
        // If the process is killed, the system does not recreate the service, so no report is made
        // for this start.
        return START_NOT_STICKY;
    }

    /**
     * Returns the first entry that is not the passive provider, or null when the list is empty or
     * holds only the passive provider.
     */
    private String activeProvider(List<String> providers) {
        for (String provider : providers) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                return provider;
            }
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownLocation(List<String> providers) {
        Location newest = null;
        // Keeps the fix with the latest time over all providers, e.g. gps at 1000 and network at
        // 2000 gives the network fix; providers with no cached fix return null and are skipped, so
        // an all-null walk returns null.
        for (String provider : providers) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * Both callbacks stop the service, so a failed send is logged but not retried.
     */
    private void sendLocation(Location location) {
        Timber.d("sendLocation, " + location);
        Coordinates coordinates = new Coordinates(location.getLatitude(), location.getLongitude());
        DeviceLocationModel model = new DeviceLocationModel(coordinates, UniqueDeviceIdentifierProviderKt.getDeviceId(this));
        mSendLocationSubscription = mRequestManager.sendLocation(model, new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Timber.d("sendLocation, onSuccess");
                stopSelf();
            }

            @Override
            public void onError(RetrofitException exception, Integer errorMessageId, String errorMessage) {
                Timber.e("sendLocation, onError " + errorMessage);
                stopSelf();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
        // Cancels a pending single update so the listener is not called after destruction; this
        // runs on every path, including those that never requested one.
        mLocationManager.removeUpdates(this);
        // Only an unfinished send is cancelled, so its callbacks are not delivered to a destroyed
        // service.
        if (mSendLocationSubscription != null && !mSendLocationSubscription.isUnsubscribed()) {
            mSendLocationSubscription.unsubscribe();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A started-only service; null means clients cannot bind to it.
        return null;
    }

    // region LocationListener

    @Override
    public void onLocationChanged(Location location) {
        // Reached through the single update requested in onStartCommand.
        sendLocation(location);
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

    // endregion
}
