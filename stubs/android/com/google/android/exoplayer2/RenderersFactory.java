// Stand-in for ExoPlayer 2.x's RenderersFactory (not served here): the stand-in player renders
// nothing.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
