// Stand-in for the Baidu map SDK's SDKInitializer (not served here): the stand-in map needs no
// initialising.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
