/*
 * Shows a Google Map in one of two modes chosen by an intent extra: picking a location by panning
 * the map under a fixed marker, or showing a given location with a pin. onCreate requests the map
 * asynchronously. onMapReady then installs a camera-idle listener and runs initMapMode, which
 * either asks MapPresenter for location permission and the device position or reads the passed
 * Location. Every camera move goes through showCurrentLocation, which stores the target, animates
 * the camera and asks the presenter for an address that comes back through onGetAddressSuccess. In
 * pick mode the send button returns latitude, longitude and the shown address as result extras,
 * and getLocation turns them back into a Location.
 */
package com.ralvevex.app7548.activity.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity;
import com.ralvevex.app7548.model.Location;
import com.ralvevex.app7548.model.about.Coordinates;
import com.ralvevex.app7548.util.BitmapUtilsKt;
import com.ralvevex.app7548.util.Utils;
import com.ralvevex.app7548.util.extension.android.DrawableKt;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;

public class MapActivity extends BaseActivity implements MapContract.View {

    /**
     * Values of the MODE_PREF extra; initMapMode treats a missing extra as PICK_LOCATION_MODE, and
     * any other value matches neither case, so nothing is shown or requested.
     */
    public static final int PICK_LOCATION_MODE = 0;
    public static final int SHOW_LOCATION_MODE = 1;

    /**
     * Applied only when showCurrentLocation is given an initial location; later pans keep whatever
     * zoom the user has set.
     */
    private static final float DEFAULT_ZOOM_LEVEL = 18.0f;

    public static final String MODE_PREF = "MODE_PREF";
    public static final String LOCATION_PREF = "LOCATION_PREF";

    /**
     * Result extra keys written by onSendLocationClicked and read by getLocation; both sides must
     * use the same keys.
     */
    private static final String LTD_PREF = "LTD_PREF";
    private static final String LNG_PREF = "LNG_PREF";
    private static final String ADDRESS_PREF = "ADDRESS_PREF";

    @BindView(R.id.root_view) FrameLayout mRootView;
    @BindView(R.id.address_tv) TextView mAddressTv;
    @BindView(R.id.send_location_tv) TextView mSendLocationTv;
    @BindView(R.id.pick_marker_iv) ImageView mMarkerIv;
    @BindView(R.id.back_btn) ImageView mBackButton;
    @BindView(R.id.location_icon_iv) ImageView mLocationIconIv;

    private MapContract.Presenter mPresenter;

    private GoogleMap mMap;

    private int mMode;
    private LatLng mCurrentLocation;

    /**
     * Camera position that last triggered a location and address update; it is null until the
     * first idle event, so that event always triggers an update.
     */
    private CameraPosition mPreviousCameraPosition = null;

    public static void start(Context context, Location location, int mode) {
        Intent starter = new Intent(context, MapActivity.class);
        starter.putExtra(MODE_PREF, mode);
        // The cast selects the Serializable overload of putExtra; showLocation reads the object
        // back with getSerializableExtra.
        starter.putExtra(LOCATION_PREF, (Serializable) location);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, so this precedes
        // setContentView; the action bar is then hidden.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_maps);
        ButterKnife.bind(this);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        DrawableKt.colorizeDrawable(mBackButton.getDrawable(), Color.BLACK);

        // onMapReady calls initMapMode, which uses mPresenter, so the presenter has to exist by
        // the time the map callback runs.
        mPresenter = new MapPresenter(this, this);
    }

    /**
     * Tints the send button's text and compound drawables, the centre marker and the location icon
     * with the brand colour; empty compound drawable slots are skipped.
     */
    private void initViews() {
        int brandColor = getBrandColor();
        for (Drawable drawableItem : mSendLocationTv.getCompoundDrawablesRelative()) {
            if (drawableItem != null) {
                DrawableKt.colorizeDrawable(drawableItem, brandColor);
            }
        }
        mSendLocationTv.setTextColor(brandColor);
        DrawableKt.colorizeDrawable(mMarkerIv.getDrawable(), brandColor);
        DrawableKt.colorizeDrawable(mLocationIconIv.getDrawable(), brandColor);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));
        // The first idle event, a zoom change or a pan updates the location and the address.
        mMap.setOnCameraIdleListener(() -> {
            CameraPosition currentCameraPosition = mMap.getCameraPosition();
            // Zoom floats are compared exactly and targets with LatLng.equals, so any pan or zoom
            // change, however small, counts as a move.
            if (mPreviousCameraPosition == null
                    || mPreviousCameraPosition.zoom != currentCameraPosition.zoom
                    || !mPreviousCameraPosition.target.equals(currentCameraPosition.target)) {
                // Stored before showCurrentLocation animates the camera. The idle event from that
                // animation then sees an unchanged camera and does not trigger another update.
                mPreviousCameraPosition = mMap.getCameraPosition();
                showCurrentLocation(currentCameraPosition.target, false);
            }
        });
        // The mode is read only here, after the map exists, because both modes end up moving the
        // camera or adding a marker.
        initMapMode();
    }

    @Override
    public void goBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void showRootView() {
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPermissionToast() {
        ShowToastHelperKt.showErrorToast(this, R.string.PERMISSION_LOCATION);
    }

    @Override
    public void showCurrentLocation(LatLng location, boolean initialLocation) {
        mCurrentLocation = location;
        // For example, the first device fix or the passed location arrives with initialLocation
        // true and is shown at zoom 18; camera-idle updates pass false and only pan, keeping the
        // current zoom.
        CameraUpdate cameraUpdate = initialLocation
                ? CameraUpdateFactory.newLatLngZoom(location, DEFAULT_ZOOM_LEVEL)
                : CameraUpdateFactory.newLatLng(location);
        mMap.animateCamera(cameraUpdate);
        // Each call, including those from camera-idle events, starts a fresh address lookup.
        mPresenter.getAddressFromCoordinates(location);
    }

    @Override
    public void showLocationError() {
        ShowToastHelperKt.showErrorToast(this, R.string.CANNOT_FIND_LOCATION);
    }

    @Override
    public void onGetAddressSuccess(String address) {
        // A null or empty address falls back to NO_LOCATION.
        if (!Utils.isEmptyOrNullString(address)) {
            mAddressTv.setText(address);
        } else {
            mAddressTv.setText(R.string.NO_LOCATION);
        }
    }

    @Override
    public boolean isPickLocation() {
        // Before initMapMode runs, mMode is still 0, which equals PICK_LOCATION_MODE, so this
        // returns true until the intent extra has been read.
        return mMode == PICK_LOCATION_MODE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The presenter ignores the result if it has not started a permission request, as in show
        // mode.
        mPresenter.onRequestPermissionsResult(requestCode, grantResults);
    }

    @OnClick(R.id.back_btn)
    public void onBackClicked() {
        // Gives the same cancelled result as goBack, here from the on-screen back button.
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.send_location_tv)
    public void onSendLocationClicked() {
        // Nothing happens until showCurrentLocation has stored a position, either from a device
        // fix or from a camera-idle event.
        if (mCurrentLocation != null) {
            Intent intent = new Intent();
            intent.putExtra(LTD_PREF, mCurrentLocation.latitude);
            intent.putExtra(LNG_PREF, mCurrentLocation.longitude);
            // The address is taken as currently displayed, which can be the NO_LOCATION fallback
            // text.
            intent.putExtra(ADDRESS_PREF, mAddressTv.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initMapMode() {
        mMode = getIntent().getIntExtra(MODE_PREF, PICK_LOCATION_MODE);
        switch (mMode) {
            case PICK_LOCATION_MODE:
                showPickLocationViews(View.VISIBLE);
                initViews();
                // Only this mode asks for permission; the presenter makes the root view visible on
                // a grant and closes the screen on a denial.
                mPresenter.attemptRequestLocation(this);
                break;
            case SHOW_LOCATION_MODE:
                showPickLocationViews(View.GONE);
                showLocation();
                break;
        }
    }

    private void showLocation() {
        // A missing LOCATION_PREF extra leaves the map without a marker and the camera unmoved.
        Location location = (Location) getIntent().getSerializableExtra(LOCATION_PREF);
        if (location != null) {
            Coordinates coordinates = location.getCoordinates();
            LatLng locationPosition = new LatLng(coordinates.getLatitude(),
                    coordinates.getLongitude());
            mMap.addMarker(new MarkerOptions().position(locationPosition)
                    .icon(BitmapUtilsKt.bitmapDescriptorFromVector(this,
                            R.drawable.ic_event_location_pin)));
            // Moves to the pin at zoom 18 and starts the address lookup for it.
            showCurrentLocation(locationPosition, true);
        }
    }

    /**
     * The fixed centre marker and the send button are only used for picking, so show mode hides
     * them.
     */
    private void showPickLocationViews(int visibility) {
        mMarkerIv.setVisibility(visibility);
        mSendLocationTv.setVisibility(visibility);
    }

    @Nullable
    public static Location getLocation(@Nullable Intent data) {
        if (data != null) {
            // Missing coordinate extras fall back to 0.0 and a missing address to null; only a
            // null intent gives a null result.
            double ltd = data.getDoubleExtra(LTD_PREF, 0.0d);
            double lng = data.getDoubleExtra(LNG_PREF, 0.0d);
            String address = data.getStringExtra(ADDRESS_PREF);
            Coordinates coordinates = new Coordinates(ltd, lng);
            return new Location(address, coordinates);
        }
        return null;
    }

}
