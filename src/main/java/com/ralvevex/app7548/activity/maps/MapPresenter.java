/*
 * Requests location permissions, then the device position, and reports the results to the view; it
 * also turns coordinates into an address. attemptRequestLocation builds a PermissionHelper with
 * grant and deny callbacks and keeps it, so that later permission results from the activity can be
 * forwarded to it. A grant shows the root view and starts a location request, whose callbacks
 * arrive in onLocationReceived or onLocationReceivedError.
 */
package com.ralvevex.app7548.activity.maps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.ralvevex.app7548.util.MyLocationHelper;
import com.ralvevex.app7548.util.permission.OnPermissionDeniedListener;
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener;
import com.ralvevex.app7548.util.permission.PermissionHelper;
import com.google.android.gms.maps.model.LatLng;

import timber.log.Timber;

public class MapPresenter extends MapContract.Presenter implements MyLocationHelper.MyLocationListener {

    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private final MapContract.View mView;
    private Context mContext;

    private PermissionHelper mPermissionHelper;

    MapPresenter(MapContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    void attemptRequestLocation(Activity activity) {
        OnPermissionGrantedListener onPermissionGrantedListener = () -> {
            Timber.d("attemptRequestLocation permission granted");
            mView.showRootView();
            requestMyLocation();
        };
        // A denial shows a toast and then leaves the screen with a cancelled result.
        OnPermissionDeniedListener onPermissionDeniedListener = () -> {
            Timber.d("attemptRequestLocation permission denied");
            mView.showPermissionToast();
            mView.goBack();
        };
        mPermissionHelper = new PermissionHelper(REQUIRED_PERMISSIONS, onPermissionGrantedListener,
                onPermissionDeniedListener);
        mPermissionHelper.attemptRequestPermissions(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // The helper is null until attemptRequestLocation runs, which happens only in pick mode,
        // so results arriving before that are dropped.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    @Override
    void getAddressFromCoordinates(LatLng latLng) {
        // The address comes back as a return value, so the lookup finishes on the calling thread
        // before the view is updated; a null or empty result is handled by the view.
        String address = MyLocationHelper.INSTANCE.getCompleteAddressString(mContext, latLng);
        mView.onGetAddressSuccess(address);
    }

    private void requestMyLocation() {
        MyLocationHelper.INSTANCE.requestMyLocation(mContext, this);
    }


    @Override
    public void onLocationReceived(double latitude, double longitude) {
        Timber.d("Location = lat(%s), lng(%s)", latitude, longitude);
        LatLng currentPosition = new LatLng(latitude, longitude);
        // Fixes are applied only in pick mode, so in show mode the camera stays on the passed
        // location.
        if (mView.isPickLocation()) {
            mView.showCurrentLocation(currentPosition, true);
        }
    }

    @Override
    public void onLocationReceivedError(String message) {
        Timber.e("onLocationReceivedError: %s", message);
        mView.showLocationError();
    }
}
