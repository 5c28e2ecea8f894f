// Stand-in for the Baidu map SDK's BaiduMap (not served here): overlays and map status kept in
// memory, drawn by its MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mView;
    private final UiSettings mUiSettings = new UiSettings();
    final List<Overlay> mOverlays = new ArrayList<>();
    MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private OnMarkerClickListener mOnMarkerClickListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** Applies at once; an unset target or zoom keeps the current one. */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus status = update.mStatus;
        mStatus = new MapStatus(status.target != null ? status.target : mStatus.target,
                Float.isNaN(status.zoom) ? mStatus.zoom : status.zoom);
        mView.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        mView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        mView.invalidate();
    }

    /** Called by the MapView for a tap on a marker. */
    boolean onMarkerTapped(Marker marker) {
        return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
    }
}
