// Stand-in for ExoPlayer 2.x's SimpleExoPlayer (not served here): a player with no decoding.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * prepare() goes IDLE → BUFFERING and, on the player's looper, → READY with a fixed nominal
 * duration. While playWhenReady is set in READY the position advances with the clock; when it
 * reaches the duration the state becomes ENDED. Listeners are told of each change of state or
 * playWhenReady, as ExoPlayer does.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** Every prepared source lasts this long: nothing is read from the media. */
    public static final long NOMINAL_DURATION_MS = 10_000;

    private final Handler mHandler;
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mPlayWhenReady;
    private volatile int mState = STATE_IDLE;
    private long mDurationMs;
    /** The position at mSinceMs (elapsed realtime); it advances from there while playing. */
    private long mPositionMs;
    private long mSinceMs;
    private float mVolume = 1f;
    private Surface mSurface;

    private final Runnable mReady = () -> setState(STATE_READY);
    private final Runnable mEnded = () -> setState(STATE_ENDED);

    SimpleExoPlayer(Looper looper) {
        mHandler = new Handler(looper);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        mHandler.removeCallbacks(mReady);
        mDurationMs = NOMINAL_DURATION_MS;
        mPositionMs = 0;
        setState(STATE_BUFFERING);
        mHandler.post(mReady);
    }

    @Override
    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return mState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady == mPlayWhenReady) return;
        anchor();
        mPlayWhenReady = playWhenReady;
        scheduleEnd();
        notifyStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        mPositionMs = Math.max(0, Math.min(positionMs, mDurationMs));
        mSinceMs = SystemClock.elapsedRealtime();
        for (EventListener listener : mListeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (mState == STATE_ENDED && mPositionMs < mDurationMs) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
        for (EventListener listener : mListeners) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        mHandler.removeCallbacks(mReady);
        if (reset) {
            mPositionMs = 0;
            mDurationMs = 0;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mListeners.clear();
        anchor();
        mState = STATE_IDLE;
        mSurface = null;
    }

    @Override
    public long getDuration() {
        return mDurationMs;
    }

    @Override
    public long getCurrentPosition() {
        long position = mPositionMs + (isAdvancing() ? SystemClock.elapsedRealtime() - mSinceMs : 0);
        return Math.min(position, mDurationMs);
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public float getVolume() {
        return mVolume;
    }

    /** Kept only: no frames are rendered onto it. */
    public void setVideoSurface(Surface surface) {
        mSurface = surface;
    }

    private boolean isAdvancing() {
        return mPlayWhenReady && mState == STATE_READY;
    }

    /** Fixes the current position before a change of state or playWhenReady. */
    private void anchor() {
        mPositionMs = getCurrentPosition();
        mSinceMs = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        if (state == mState) return;
        anchor();
        mState = state;
        scheduleEnd();
        notifyStateChanged();
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEnded);
        if (isAdvancing()) {
            mHandler.postDelayed(mEnded, Math.max(0, mDurationMs - mPositionMs));
        }
    }

    private void notifyStateChanged() {
        boolean playWhenReady = mPlayWhenReady;
        int state = mState;
        for (EventListener listener : mListeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
