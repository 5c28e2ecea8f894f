// Stand-in for Play Services' ConnectionResult (not served here): the result code this app checks.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
