// Stand-in for the app maker's own media library (com.geekapps.geekmedia, not available): a
// playback progress listener.
package com.geekapps.geekmedia;

public interface OnProgressChangeListener {

    /** The playback position in milliseconds. */
    void onProgressChanged(int position);
}
