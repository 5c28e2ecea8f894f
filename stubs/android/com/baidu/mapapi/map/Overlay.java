// Stand-in for the Baidu map SDK's Overlay (not served here): something shown on a BaiduMap until
// removed.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap mMap;

    public void remove() {
        if (mMap != null) mMap.removeOverlay(this);
        mMap = null;
    }
}
