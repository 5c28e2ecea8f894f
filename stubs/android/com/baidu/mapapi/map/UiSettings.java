// Stand-in for the Baidu map SDK's UiSettings (not served here): the stand-in map draws no compass.
package com.baidu.mapapi.map;

public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
