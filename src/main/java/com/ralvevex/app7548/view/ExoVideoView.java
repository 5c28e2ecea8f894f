/*
 * Plays a video on a TextureView driven by an ExoVideoPlayer, with a preview image, a preloader, a
 * seek bar and play, repeat and mute controls. play shows the preloader, starts the player by name
 * and hands it the surface texture, either at once or through the texture listener once the
 * surface exists. The view registers itself for the player's callbacks. onPrepared reveals the
 * video and sets the seek bar maximum, progress updates move the bar, and size changes update the
 * holder's aspect ratio. The ended state stops the player and shows the repeat overlay. Tapping
 * the video pauses it and shows the play overlay, and the player is stopped when the view leaves
 * the window.
 */
package com.ralvevex.app7548.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.extension.android.DrawableKt;
import com.ralvevex.app7548.video.ExoVideoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class ExoVideoView extends FrameLayout implements ExoVideoPlayer.OnProgressChangeListener,
        ExoVideoPlayer.OnPreparedListener, ExoVideoPlayer.OnVideoPlayerSizeChangeListener,
        ExoVideoPlayer.OnPlayerStateChangeListener, ExoVideoPlayer.OnVideoPausedListener {

    private TextureView mVideoView;
    private ExoVideoPlayer mVideoPlayer;
    private AspectRatioFrameLayout mVideoHolder;
    private CircularProgressView mPreloader;
    private View mPreloaderOverlay;
    private ImageView mPreview;
    private SeekBar mProgress;
    private View mPlay, mRepeat;
    private ImageView mMute;
    private View mOverlay;

    /**
     * Last name given to play or setVideoName. repeat, and resume when the player is not ready,
     * play this name again.
     */
    private String mVideoName;

    public ExoVideoView(Context context) {
        super(context);
        init();
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View rootView = inflate(getContext(), R.layout.content_exo_video_view, this);

        setBackgroundColor(getResources().getColor(android.R.color.black));
        // Each view owns its own player, created before the listeners below are registered on it.
        mVideoPlayer = new ExoVideoPlayer(getContext());

        mVideoHolder = (AspectRatioFrameLayout) rootView.findViewById(R.id.video_holder);
        mPreview = (ImageView) rootView.findViewById(R.id.preview);
        mPreloaderOverlay = rootView.findViewById(R.id.preloader_overlay);
        mPreloader = (CircularProgressView) rootView.findViewById(R.id.preloader);
        mProgress = (SeekBar) rootView.findViewById(com.google.android.gms.R.id.progressBar);
        // Clears the seek bar's padding so the track reaches the edges of the view.
        mProgress.setPadding(0, 0, 0, 0);

        mPlay = rootView.findViewById(R.id.play);
        mPlay.setOnClickListener(v -> {
            hideOverlay();
            resume();
        });
        mRepeat = rootView.findViewById(R.id.repeat);
        mRepeat.setOnClickListener(v -> {
            hideOverlay();
            repeat();
        });
        mMute = (ImageView) rootView.findViewById(R.id.mute_button);
        mMute.setOnClickListener(v -> setMute(!mVideoPlayer.isMuted()));
        // The icon shows the action a tap will take: the unmute icon while muted and the mute icon
        // otherwise, matching setMute.
        mMute.setImageDrawable(mVideoPlayer.isMuted() ?
                ContextCompat.getDrawable(getContext(), R.drawable.ic_unmute) :
                ContextCompat.getDrawable(getContext(), R.drawable.ic_mute));
        mOverlay = rootView.findViewById(R.id.overlay);

        mVideoView = (TextureView) rootView.findViewById(R.id.video);
        // Tapping the picture pauses playback and shows the play button; the play button's own
        // listener hides the overlay and resumes.
        mVideoView.setOnClickListener(v -> {
            showPlayOverlay();
            mVideoPlayer.pause();
        });

        // Starts in preview mode, where only the still image shows until play is called.
        showPreview();

        mVideoPlayer.addOnPlayerStateChangeListener(this);
        mVideoPlayer.addOnVideoPausedListener(this);
        mVideoPlayer.addOnPreparedListener(this);
        mVideoPlayer.addOnProgressChangeListener(this);
        mVideoPlayer.addOnVideoPlayerSizeChangeListener(this);
    }

    private void setMute(boolean mute) {
        if (mute) {
            mMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_unmute));
            mVideoPlayer.mute();
        } else {
            mMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mute));
            mVideoPlayer.unMute();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the player once the view is detached from the window.
        mVideoPlayer.stop();
    }

    public AspectRatioFrameLayout videoHolder() {
        return mVideoHolder;
    }

    public void showVideo() {
        mVideoHolder.setVisibility(VISIBLE);
        mProgress.setVisibility(VISIBLE);
        mPreloaderOverlay.setVisibility(GONE);
        mPreview.setVisibility(GONE);
    }

    /**
     * Keeps the holder visible but the TextureView gone, so the preview and preloader overlay show
     * until onPrepared makes the texture visible.
     */
    public void showPreloader() {
        mPreloaderOverlay.setVisibility(VISIBLE);
        mPreview.setVisibility(VISIBLE);
        mVideoHolder.setVisibility(VISIBLE);
        mVideoView.setVisibility(GONE);
        mProgress.setVisibility(GONE);
    }

    public void showPreview() {
        mPreview.setVisibility(VISIBLE);
        mPreloaderOverlay.setVisibility(GONE);
        mVideoHolder.setVisibility(GONE);
    }

    public void setBrandColor(int color) {
        mPreloader.setColor(color);
        customizeSeekBar(mProgress, color);
    }

    public TextureView videoView() {
        return mVideoView;
    }

    public SeekBar progressBar() {
        return mProgress;
    }

    public ImageView preview() {
        return mPreview;
    }

    public void play(String videoName) {
        mVideoName = videoName;

        hideOverlay();
        showPreloader();

        mVideoPlayer.play(videoName);
        // If the TextureView has no surface yet, the player receives it through the texture
        // listener when it becomes available; otherwise the existing surface is passed straight
        // in.
        if (mVideoView.getSurfaceTexture() == null) {
            mVideoView.setSurfaceTextureListener(mVideoPlayer);
        } else {
            mVideoPlayer.setSurfaceTexture(mVideoView.getSurfaceTexture());
        }
    }

    public void setVideoName(String videoName) {
        mVideoName = videoName;
    }

    public void resume() {
        // Falls back to a full play of the stored name when the player does not report itself
        // ready.
        if (mVideoPlayer.isReady()) {
            mVideoPlayer.resume();
        } else {
            play(mVideoName);
        }
    }

    public void repeat() {
        play(mVideoName);
    }

    public void stop() {
        mVideoPlayer.stop();
    }

    private static void customizeSeekBar(SeekBar seekBar, int color) {
        // The progress drawable must be a LayerDrawable or this cast throws. Only the
        // android.R.id.progress layer is recoloured, and the other layers stay as they are.
        LayerDrawable progress = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progressShape = progress.findDrawableByLayerId(android.R.id.progress);
        DrawableKt.colorizeDrawable(progressShape, color);
    }

    @Override
    public void onProgressChanged(int position) {
        // The first progress update after the bar was hidden slides it back into view.
        if (mProgress.getVisibility() != VISIBLE) {
            showProgress();
        }

        mProgress.setProgress(position);
    }

    @Override
    public void onPrepared() {
        showVideo();
        mVideoView.setVisibility(VISIBLE);
        // Sets the bar's maximum to the player's duration, so positions from onProgressChanged map
        // directly onto it.
        mProgress.setMax(mVideoPlayer.getDuration());
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {
        // Display width divided by height, corrected for non-square pixels. For example, 1920x1080
        // with a pixel ratio of 1.0 gives about 1.78. A zero height uses a square ratio of 1
        // instead.
        float ratioToSet = (height == 0)? 1 : (float)(width * pixelWidthHeightRatio) / height;
        mVideoHolder.setAspectRatio(ratioToSet);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 4: playback has ended
        if (playbackState == 4) {
            // Stops the player, slides the seek bar away and shows the repeat button.
            mVideoPlayer.stop();
            hideProgress();
            showRepeatOverlay();
        }
    }

    private void showProgress() {
        // Slides the bar up from one bar height below its resting place over 150 ms; hideProgress
        // runs the reverse.
        mProgress.animate().withStartAction(() -> mProgress.setTranslationY(mProgress.getHeight()))
                .translationY(0).setDuration(150);
    }

    private void hideProgress() {
        mProgress.animate().withStartAction(() -> mProgress.setTranslationY(0))
                .translationY(mProgress.getHeight()).setDuration(150);
    }

    private void showPlayOverlay() {
        animateAlphaIn(mOverlay);
        animateScaleAlphaIn(mPlay);
    }

    private void showRepeatOverlay() {
        animateAlphaIn(mOverlay);
        animateScaleAlphaIn(mRepeat);
    }

    private void hideOverlay() {
        animateAlphaOut(mOverlay);
        // Only buttons that are currently visible are animated out, while the dark overlay is
        // always faded.
        if (mPlay.getVisibility() == VISIBLE) {
            animateScaleAlphaOut(mPlay);
        }
        if (mRepeat.getVisibility() == VISIBLE) {
            animateScaleAlphaOut(mRepeat);
        }
    }

    /**
     * Makes the view visible at zero opacity, then fades it to opaque with the default animation
     * duration.
     */
    private static void animateAlphaIn(View v) {
        v.animate()
                .withStartAction(() -> {
                    v.setVisibility(VISIBLE);
                    v.setAlpha(0);
                })
                .alpha(1);
    }

    private static void animateAlphaOut(View v) {
        // Forces the view visible at full opacity before fading, so it ends gone even if it was
        // already hidden.
        v.animate()
                .withStartAction(() -> {
                    v.setVisibility(VISIBLE);
                    v.setAlpha(1);
                })
                .alpha(0)
                .withEndAction(() -> v.setVisibility(GONE));
    }

    /**
     * Grows in from twice its size to normal size while fading in over 150 ms;
     * animateScaleAlphaOut runs the reverse and then removes the view.
     */
    private static void animateScaleAlphaIn(View v) {
        v.animate()
                .withStartAction(() -> {
                    v.setVisibility(VISIBLE);
                    v.setAlpha(0);
                    v.setScaleX(2);
                    v.setScaleY(2);
                })
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .setDuration(150);
    }

    private static void animateScaleAlphaOut(View v) {
        v.animate()
                .withStartAction(() -> {
                    v.setAlpha(1);
                    v.setScaleX(1);
                    v.setScaleY(1);
                })
                .alpha(0)
                .scaleX(2)
                .scaleY(2)
                .setDuration(150)
                .withEndAction(() -> v.setVisibility(GONE));
    }

    public boolean isVideoPlaying() {
        return mVideoPlayer.isPlaying();
    }

    //VideoPausedListener implementation

    @Override
    public void onVideoPause() {
        // A pause reported by the player also shows the play overlay, just as tapping the video
        // does.
        showPlayOverlay();
    }
}
