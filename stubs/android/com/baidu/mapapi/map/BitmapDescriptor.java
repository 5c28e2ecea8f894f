// Stand-in for the Baidu map SDK's BitmapDescriptor (not served here): a marker icon's resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
