/*
 * Single-method callback interface through which implementers receive a Uri.
 */
package com.ralvevex.app7548.util.picker;

import android.net.Uri;

public interface ResourceUriListener {
    void onUriReceived(Uri uri);
}
