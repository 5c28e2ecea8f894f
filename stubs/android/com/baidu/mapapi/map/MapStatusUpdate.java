// Stand-in for the Baidu map SDK's MapStatusUpdate (not served here): a change of map status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }
}
