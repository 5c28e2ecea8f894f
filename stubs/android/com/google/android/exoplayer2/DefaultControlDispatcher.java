// Stand-in for ExoPlayer 2.x's DefaultControlDispatcher (not served here): passes each control
// straight to the player.
package com.google.android.exoplayer2;

public class DefaultControlDispatcher {

    public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
        return true;
    }

    public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
        return true;
    }

    public boolean dispatchStop(Player player, boolean reset) {
        player.stop(reset);
        return true;
    }
}
