// Stand-in for Play Services' Marker (not served here): a marker added to a GoogleMap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;

    public Marker(LatLng position, BitmapDescriptor icon) {
        mPosition = position;
        mIcon = icon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /** The icon's bitmap, or null for the default marker. */
    public Bitmap getIcon() {
        return mIcon != null ? mIcon.mBitmap : null;
    }
}
