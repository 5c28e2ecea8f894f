// Stand-in for ExoPlayer 2.x's PlaybackParameters (not served here): only named as a listener
// parameter type.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
