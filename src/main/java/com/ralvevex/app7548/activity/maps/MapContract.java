/*
 * Defines the two sides of the map screen: the view, which is also the map-ready callback passed
 * to getMapAsync, and the presenter, whose package-private abstract methods can be called only
 * from this package. The activity drives the presenter, and the presenter reports back through
 * View.
 */
package com.ralvevex.app7548.activity.maps;

import android.app.Activity;

import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

public interface MapContract {

    interface View extends OnMapReadyCallback {

        void goBack();

        void showRootView();

        void showPermissionToast();

        void showCurrentLocation(LatLng location, boolean initialLocation);

        void showLocationError();

        void onGetAddressSuccess(String address);

        boolean isPickLocation();

    }

    abstract class Presenter extends BasePresenter {

        abstract void attemptRequestLocation(Activity activity);

        abstract void onRequestPermissionsResult(int requestCode, int[] grantResults);

        abstract void getAddressFromCoordinates(LatLng latLng);

    }

}
