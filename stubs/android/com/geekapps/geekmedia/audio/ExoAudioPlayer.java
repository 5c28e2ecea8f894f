// Stand-in for the app maker's own media library (com.geekapps.geekmedia, not available): one audio
// player, on MediaPlayer.
package com.geekapps.geekmedia.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.geekapps.geekmedia.OnProgressChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One player for the app: play() stops what was playing and starts the new URL once it is
 * prepared. Progress listeners get the position every 100 ms while playing, and the duration when
 * playback completes; prepared listeners are called once, when the current URL is prepared.
 */
public class ExoAudioPlayer {

    public interface OnPreparedListener {
        void onPrepared();
    }

    private static final String TAG = "ExoAudioPlayer";
    private static final int PROGRESS_INTERVAL_MS = 100;
    private static ExoAudioPlayer sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnProgressChangeListener> mProgressListeners = new CopyOnWriteArrayList<>();
    private final List<OnPreparedListener> mPreparedListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mPlayer;
    private long mDuration;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
                notifyProgress(mPlayer.getCurrentPosition());
            }
        }
    };

    private ExoAudioPlayer(Context context) {
        mContext = context;
    }

    public static synchronized ExoAudioPlayer from(Context context) {
        if (sInstance == null) sInstance = new ExoAudioPlayer(context.getApplicationContext());
        return sInstance;
    }

    public void play(String url) {
        stop();
        mDuration = 0;
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mPlayer) return;
            mDuration = mp.getDuration();
            mp.start();
            mHandler.post(mProgress);
            for (OnPreparedListener listener : mPreparedListeners) {
                listener.onPrepared();
            }
            mPreparedListeners.clear();
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mPlayer) notifyProgress((int) mDuration);
        });
        try {
            player.setDataSource(mContext, Uri.parse(url));
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "Cannot play " + url, e);
            stop();
        }
    }

    /** Also drops the prepared listeners still waiting. */
    public void stop() {
        mHandler.removeCallbacks(mProgress);
        mPreparedListeners.clear();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /** In milliseconds; 0 until a URL is prepared. */
    public long getDuration() {
        return mDuration;
    }

    public void addOnProgressChangeListener(OnProgressChangeListener listener) {
        if (!mProgressListeners.contains(listener)) mProgressListeners.add(listener);
    }

    public void removeOnProgressChangeListener(OnProgressChangeListener listener) {
        mProgressListeners.remove(listener);
    }

    public void addOnPreparedListener(OnPreparedListener listener) {
        mPreparedListeners.add(listener);
    }

    private void notifyProgress(int position) {
        for (OnProgressChangeListener listener : mProgressListeners) {
            listener.onProgressChanged(position);
        }
    }
}
