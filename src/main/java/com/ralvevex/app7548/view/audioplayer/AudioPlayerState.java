/*
 * Playback states that AudioView keeps in mState to pick its button action.
 */
package com.ralvevex.app7548.view.audioplayer;

public enum  AudioPlayerState {
    NONE,
    PLAY,
    PAUSE,
}
