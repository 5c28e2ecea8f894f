/*
 * Drives the nearby-apps map and card list. loadLocations takes the list from
 * App.createMockedList, puts a default marker on the Baidu map for each app, keeps the
 * app-to-marker pairs in insertion order, makes the first app active and hands the list to the
 * view. Selection can start on either side: a marker tap finds its app, swaps in a selected marker
 * and scrolls the cards to it, while a settled card reaches updateSelectedApp and does the same on
 * the map. Install clicks become install or uninstall requests; on success the app's installed
 * flag flips and the current card is refreshed.
 */
package com.ralvevex.app7548.fragment.store.nearby;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.model.about.Coordinates;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.util.MyLocationHelper;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app7548.util.permission.PermissionHelper;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import okhttp3.ResponseBody;

import timber.log.Timber;

public class NearbyAppsPresenter extends NearbyAppsContract.Presenter implements MyLocationHelper.MyLocationListener,
        BaiduMap.OnMarkerClickListener {

    /**
     * Zoom level used each time the camera animates to a selected app.
     */
    private static final float DEFAULT_ZOOM_LEVEL = 18;
    private static final String[] REQUIRED_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private final NearbyAppsContract.View mView;
    private final Context mContext;
    private BaiduMap mMap;
    private PermissionHelper mPermissionHelper;
    private Coordinates mMyLocation;
    /**
     * Maps each app to its default marker overlay. As a LinkedHashMap it iterates in the order of
     * the list from loadLocations, which lets updateCardSelectedItem turn an app into a card
     * index.
     */
    private Map<App, Overlay> mLocationMarkers = new LinkedHashMap<>();
    /**
     * The app currently shown with the selected marker, paired with that marker; null until the
     * first selection.
     */
    private ActiveLocation mActiveLocation;
    private final RequestManager mRequestManager;
    private final ImageDownloader mImageDownloader;

    public NearbyAppsPresenter(NearbyAppsContract.View view, Context context, BaiduMap map, BaseContract baseContract) {
        this.mView = view;
        this.mContext = context;
        this.mMap = map;
        this.mRequestManager = baseContract.getRequestManager();
        this.mImageDownloader = baseContract.getImageDownloader();
        initMap();
    }

    private void initMap() {
        Timber.d("initMap");
        // Marker taps on the map are routed to onMarkerClick below.
        mMap.setOnMarkerClickListener(this);
        mMap.getUiSettings().setCompassEnabled(false);
    }

    private void moveToLocation(LatLng location) {
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(location)
                .zoom(DEFAULT_ZOOM_LEVEL).build());
        mMap.animateMapStatus(update);
    }

    @Override
    void attemptRequestLocation(Fragment fragment) {
        Timber.d("attemptRequestLocation");
        // Shows the root view, then loads locations directly.
        mView.showRootView();
        loadLocations();
    }

    @Override
    void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        Timber.d("onRequestPermissionsResult");
        // The result is forwarded only when a helper is set; otherwise it is ignored.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    @Override
    public Unit loadLocations() {
        Timber.d("loadLocations");
        List<App> mockAppList = App.createMockedList();
        addDefaultMarkersToMap(mockAppList);
        // get(0) requires a non-empty list. The first app starts as the active one, and the camera
        // moves to it.
        addSelectedMarkerToMap(mockAppList.get(0));
        mView.updateAppsList(mockAppList);
        return Unit.INSTANCE;
    }

    private void addDefaultMarkersToMap(List<App> locations) {
        for (App location : locations) {
            mLocationMarkers.put(location, addLocationMarker(location.location()));
        }
    }

    private void addSelectedMarkerToMap(App selected) {
        setActiveLocation(selected);
        moveToLocation(new LatLng(selected.location().getLatitude(), selected.location().getLongitude()));
    }

    private void requestMyLocation() {
        MyLocationHelper.INSTANCE.requestMyLocation(mContext, this);
    }

    @Override
    public void onLocationReceived(double latitude, double longitude) {
        Timber.d("onLocationReceived");
        // Stores the received position, then reloads the locations.
        mMyLocation = new Coordinates(latitude, longitude);
        loadLocations();
    }

    private Overlay addLocationMarker(Coordinates coordinates) {
        return mMap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_map_default_marker))
                .position(new LatLng(coordinates.getLatitude(), coordinates.getLongitude()))
                .anchor(0.5f, 0));
    }

    private Overlay addLocationSelectedMarker(LatLng latLng) {
        return mMap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_map_selected_marker))
                .position(latLng)
                .anchor(0.5f, 0));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Timber.d("onMarkerClick");
        // Only a marker that belongs to an app in the map changes the selection; every click
        // returns true.
        if (mLocationMarkers.containsValue(marker)) {
            setActiveLocation(marker);
        }
        return true;
    }

    /**
     * Looks the app up by identity of its overlay. The app becomes active first, which restores
     * the previously active app's default marker. Next the cards scroll to it, and only then is
     * the tapped default marker removed from the map. The view's moveRecyclerToPosition reports
     * the adapter's selected app back through updateSelectedApp, which runs setActiveLocation(App)
     * and the camera move again.
     */
    private void setActiveLocation(Overlay marker) {
        Timber.d("setActiveLocation");
        for (Map.Entry<App, Overlay> entry : mLocationMarkers.entrySet()) {
            if (entry.getValue() == marker) {
                setActiveLocation(entry.getKey());
                updateCardSelectedItem(entry.getKey());
                marker.remove();
                break;
            }
        }
    }

    private void setActiveLocation(App app) {
        Timber.d("setActiveLocation");
        // The previous app's selected marker is removed before a new one is added for this app.
        makeActiveMarkerNormal();
        ActiveLocation activeLocation = new ActiveLocation();
        activeLocation.mApp = app;
        activeLocation.mMarker = addLocationSelectedMarker(new LatLng(app.location().getLatitude(), app.location().getLongitude()));
        mActiveLocation = activeLocation;
    }

    private void updateCardSelectedItem(App app) {
        // Example: if the tapped app was inserted third, the loop stops at i = 2 and scrolls the
        // cards to position 2, matching the list passed to updateAppsList.
        List<App> list = new ArrayList<>(mLocationMarkers.keySet());
        for (int i = 0; i < mLocationMarkers.keySet().size(); i++) {
            if (app.id() == list.get(i).id()) {
                mView.moveRecyclerToPosition(i);
                break;
            }
        }
    }

    @Override
    void onInstallClick(App app) {
        // An installed app gets an uninstall request; any other app gets an install request.
        if (app.isInstalled())
            unInstallApp(app);
        else
            installApp(app);
    }

    private void installApp(App app) {
        Timber.d("installApp");
        // Both requests identify this device by getDeviceId and the app by its id. The
        // subscription is registered through addSubscription from BasePresenter.
        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(mContext);
        addSubscription(mRequestManager.installApp(deviceId, app.id(), false,
                new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                Timber.d("installApp, onSuccess");
                // The flag changes only after the server call succeeds; on failure the app keeps
                // its flag and a no-network toast is shown.
                updateCurrentCard(app, true);
            }

            @Override
            public void onError(RetrofitException e, Integer httpCode, String errorBody) {
                Timber.e("installApp, onError");
                mView.showNoNetworkToast();
            }
        }));
    }

    private void unInstallApp(App app) {
        Timber.d("unInstallApp");
        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(mContext);
        addSubscription(mRequestManager.unInstallApp(deviceId, app.id(), new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                Timber.d("unInstallApp, onSuccess");
                updateCurrentCard(app,false);
            }

            @Override
            public void onError(RetrofitException e, Integer httpCode, String errorBody) {
                Timber.e("unInstallApp, onError");
                mView.showNoNetworkToast();
            }
        }));
    }

    private void updateCurrentCard(App app, boolean isInstalled) {
        for (Map.Entry<App,Overlay> entry : mLocationMarkers.entrySet()) {
            // Matches by reference, so only the App object held as a key is updated; an app not in
            // the map changes nothing.
            if (entry.getKey() == app) {
                entry.getKey().setIsInstalled(isInstalled);
                mView.updateCurrentCard();
                break;
            }
        }
    }

    private void makeActiveMarkerNormal() {
        if (mActiveLocation!= null) {
            mActiveLocation.mMarker.remove();
            // put swaps in a fresh default marker for the formerly active app and returns the
            // overlay it replaced, which is then removed from the map.
            Overlay previous = mLocationMarkers.put(mActiveLocation.mApp, addLocationMarker(mActiveLocation.mApp.location()));
            if (previous != null) {
                previous.remove();
            }
        }
    }

    @Override
    public void onLocationReceivedError(String error) {
        // Do nothing.
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    @Override
    void updateSelectedApp(App app) {
        addSelectedMarkerToMap(app);
    }

    /**
     * Pairs the active app with its selected-marker overlay, so makeActiveMarkerNormal can remove
     * that overlay and restore the app's default marker.
     */
    private class ActiveLocation {
        private App mApp;
        private Overlay mMarker;
    }
}
