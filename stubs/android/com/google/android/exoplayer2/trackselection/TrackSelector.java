// Stand-in for ExoPlayer 2.x's TrackSelector (not served here): the stand-in player has no tracks
// to select.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
