// Stand-in for Play Services' GoogleMap (not served here): camera and markers kept in memory and
// drawn by its MapView.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera change applies at once and is followed by onCameraIdle, posted to the main thread.
 * The map style is accepted and not drawn.
 */
public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final MapView mView;
    final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraIdleListener mOnCameraIdleListener;
    private final Runnable mCameraIdle = () -> {
        if (mOnCameraIdleListener != null) mOnCameraIdleListener.onCameraIdle();
    };

    GoogleMap(MapView view) {
        mView = view;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update.applyTo(mCamera), true);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getIcon());
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    /** A move that is not done yet (a drag) sends no onCameraIdle. */
    void moveCamera(CameraPosition position, boolean done) {
        mCamera = position;
        mView.invalidate();
        MAIN.removeCallbacks(mCameraIdle);
        if (done) MAIN.post(mCameraIdle);
    }
}
