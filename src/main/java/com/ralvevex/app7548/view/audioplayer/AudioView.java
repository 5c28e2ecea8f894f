/*
 * A compound view with a play/stop button, a remaining-time label and a Lottie animation, driving
 * an externally supplied ExoAudioPlayer. A button click calls play() unless mState is PLAY, in
 * which case it calls stop(). play() registers this view for player progress and animation
 * updates, starts mAudioSource and notifies the click listener. stop() unregisters both, resets
 * the icon, animation and label, and stops the player. Progress callbacks refresh the label and
 * call stop() once the position reaches the player's duration. setPlayer, setPlayingFileSource and
 * setOnPlayPauseClickListener must be called before the first click, since play() uses all three.
 */
package com.ralvevex.app7548.view.audioplayer;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.extension.android.DrawableKt;
import com.geekapps.geekmedia.audio.ExoAudioPlayer;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class AudioView extends LinearLayout implements AudioViewController {

    /**
     * Lottie progress fractions. While playing, reaching 0.75 jumps back to 0.25, looping the
     * middle section; stop() parks the animation at 1.
     */
    private static final float ENTER_ANIMATION_VALUE = 0.25f;
    private static final float END_ANIMATION_VALUE = 1f;
    private static final float EXIT_ANIMATION_VALUE = 0.75f;
    private ImageView mPlayPauseIv;
    private TextView mDurationTv;
    private LottieAnimationView mPlayingView;
    private AudioPlayerState mState = AudioPlayerState.NONE;

    private OnPlayPauseClickListener mOnPlayPauseClickListener;
    private ExoAudioPlayer mPlayer;
    private String mAudioSource;
    /**
     * Total track length in milliseconds, taken from the player's prepared callback; it stays 0
     * until then.
     */
    private int mDurationValue = 0;
    /**
     * A value of 0 means no tint was set. A nonzero value is reapplied after each icon swap
     * because setImageResource replaces the drawable.
     */
    private int mPlayPauseIvColor;

    public AudioView(Context context) {
        super(context);
        init(context);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AudioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.content_audio_view, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);

        mPlayPauseIv = findViewById(R.id.play_pause_iv);
        mDurationTv = findViewById(R.id.audio_file_time_tv);
        mPlayingView = findViewById(R.id.animation_view);

        // Both NONE and PAUSE lead to play(); only PLAY leads to stop().
        mPlayPauseIv.setOnClickListener(view -> {
            if (mState != AudioPlayerState.PLAY) {
                play();
            } else {
                stop();
            }
        });
    }

    @Override
    public void play() {
        Timber.d("play");
        // These listeners are added on each play() and removed in stop().
        mPlayer.addOnProgressChangeListener(this);
        mPlayingView.addAnimatorUpdateListener(this);

        mPlayPauseIv.setImageResource(R.drawable.ic_pause_audio);
        if (mPlayPauseIvColor != 0) setPlayButtonColor(mPlayPauseIvColor);
        mPlayingView.playAnimation();
        mState = AudioPlayerState.PLAY;
        mPlayer.play(mAudioSource);


        // Registered after play() starts the player. On prepare it stores the duration and shows
        // the label; invalidateProgress(0) displays the full length as the remaining time.
        mPlayer.addOnPreparedListener(() -> {
            int duration = (int) mPlayer.getDuration();
            mDurationValue = duration;
            mDurationTv.setVisibility(View.VISIBLE);
            mDurationTv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up));
            invalidateProgress(0);
        });

        // Called unconditionally, so a listener must already be set.
        mOnPlayPauseClickListener.onPlayPauseClicked(this);
    }

    @Override
    public void stop() {
        Timber.d("stop");
        mPlayer.removeOnProgressChangeListener(this);
        mPlayingView.removeUpdateListener(this);
        mPlayPauseIv.setImageResource(R.drawable.ic_play_audio);
        if (mPlayPauseIvColor != 0) setPlayButtonColor(mPlayPauseIvColor);
        mState = AudioPlayerState.NONE;
        mPlayer.stop();
        // Jumps the animation to its final frame, because its update listener was removed two
        // lines above.
        mPlayingView.setProgress(END_ANIMATION_VALUE);
        // Passing the full duration makes the remaining time 0, so the label reads "00:00".
        setDuration(mDurationValue);

        // Only plays the slide-out when the label was shown, which first happens in the prepared
        // callback.
        if (mDurationTv.getVisibility() == View.VISIBLE) {
            mDurationTv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down));
            mDurationTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setDuration(int position) {
        invalidateProgress(position);
    }

    // Shows the remaining time (total duration minus the given position)
    @SuppressLint("DefaultLocale")
    private void invalidateProgress(long duration) {
        // Example: position 75000 ms gives min 1, sec 15. mDurationValue 200000 gives realMin 3,
        // realSec 20. remaining = (3-1)*60 + 20 - 15 = 125, shown as "02:05".
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(duration);
        int sec = (int) (TimeUnit.MILLISECONDS.toSeconds(duration) -
                TimeUnit.MINUTES.toSeconds(min));

        long realDuration = mDurationValue;
        int realMin = (int) TimeUnit.MILLISECONDS.toMinutes(realDuration);
        int realSec = (int) (TimeUnit.MILLISECONDS.toSeconds(realDuration) -
                TimeUnit.MINUTES.toSeconds(realMin));

        int remaining = (realMin - min) * 60 + realSec - sec;
        mDurationTv.setText(String.format("%02d:%02d", remaining / 60, remaining % 60));
    }

    public void setOnPlayPauseClickListener(OnPlayPauseClickListener onPlayPauseClickListener) {
        this.mOnPlayPauseClickListener = onPlayPauseClickListener;
    }

    public void setPlayer(ExoAudioPlayer player) {
        // Only the first player is kept; later calls are ignored.
        if (mPlayer == null) mPlayer = player;
    }

    public void setPlayingFileSource(String audioFile) {
        this.mAudioSource = audioFile;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        // Acts only while playing and once the animation reaches EXIT_ANIMATION_VALUE.
        if (mState != AudioPlayerState.PLAY || !(value >= EXIT_ANIMATION_VALUE)) return;

        // Loop the middle part of the animation while playing
        mPlayingView.setProgress(ENTER_ANIMATION_VALUE);
    }

    @Override
    public void onProgressChanged(int position) {
        // Reads the duration fresh from the player rather than using mDurationValue.
        int duration = (int) mPlayer.getDuration();
        setDuration(position);

        // Reaching or passing the end triggers stop(), which unregisters this listener and resets
        // the label.
        boolean hasPlayed = position >= duration;
        if (hasPlayed) stop();
    }

    public void setDurationViewTextColor(int color) {
        mDurationTv.setTextColor(color);
    }

    public void setLottieAnimation(int animationResId) {
        mPlayingView.setAnimation(animationResId);
    }

    public void setPlayButtonColor(int color) {
        mPlayPauseIvColor = color;
        DrawableKt.colorizeDrawable(mPlayPauseIv.getDrawable(), color);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioView)) return false;

        AudioView audioView = (AudioView) o;

        if (mDurationValue != audioView.mDurationValue) return false;
        if (mPlayPauseIv != null ? !mPlayPauseIv.equals(audioView.mPlayPauseIv) : audioView.mPlayPauseIv != null)
            return false;
        if (mDurationTv != null ? !mDurationTv.equals(audioView.mDurationTv) : audioView.mDurationTv != null)
            return false;
        if (mPlayingView != null ? !mPlayingView.equals(audioView.mPlayingView) : audioView.mPlayingView != null)
            return false;
        if (mState != audioView.mState) return false;
        if (mOnPlayPauseClickListener != null ? !mOnPlayPauseClickListener.equals(audioView.mOnPlayPauseClickListener) : audioView.mOnPlayPauseClickListener != null)
            return false;
        if (mPlayer != null ? !mPlayer.equals(audioView.mPlayer) : audioView.mPlayer != null)
            return false;
        return mAudioSource != null ? mAudioSource.equals(audioView.mAudioSource) : audioView.mAudioSource == null;
    }

    /**
     * Fired from play() each time playback starts.
     */
    public interface OnPlayPauseClickListener {

        void onPlayPauseClicked(AudioView audioView);
    }
}
