// Stand-in for the Baidu map SDK's Marker (not served here): a point overlay with an icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    final LatLng mPosition;
    final BitmapDescriptor mIcon;
    final float mAnchorX;
    final float mAnchorY;

    Marker(LatLng position, BitmapDescriptor icon, float anchorX, float anchorY) {
        mPosition = position;
        mIcon = icon;
        mAnchorX = anchorX;
        mAnchorY = anchorY;
    }
}
