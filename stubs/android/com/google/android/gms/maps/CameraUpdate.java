// Stand-in for Play Services' CameraUpdate (not served here): a new camera target, with or without
// a new zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng mTarget;
    /** NaN keeps the current zoom. */
    private final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(mTarget, Float.isNaN(mZoom) ? current.zoom : mZoom);
    }
}
