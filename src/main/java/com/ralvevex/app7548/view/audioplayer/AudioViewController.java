/*
 * Contract for a view that starts and stops audio and also receives both animator updates and
 * player progress callbacks.
 */
package com.ralvevex.app7548.view.audioplayer;

import android.animation.ValueAnimator;

import com.geekapps.geekmedia.OnProgressChangeListener;

public interface AudioViewController extends ValueAnimator.AnimatorUpdateListener,
        OnProgressChangeListener {

    void play();

    void stop();

    /**
     * AudioView's implementation treats the argument as a playback position in milliseconds.
     */
    void setDuration(int position);
}
