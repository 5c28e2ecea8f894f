// Stand-in for ExoPlayer 2.x's PlayerView (not served here): a black surface with play/pause and
// time bar controls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

import java.util.Locale;

/**
 * The controller is the app's layout "exo_player_control_view" when it has one, else a bar built
 * here. The controller's views with the ids exo_play, exo_pause, exo_progress (a DefaultTimeBar),
 * exo_position and exo_duration follow the player; play, pause and seeks go through the control
 * dispatcher. A tap on the view shows or hides the controller.
 */
public class PlayerView extends FrameLayout {

    private static final int UPDATE_INTERVAL_MS = 200;
    private static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    private final View mController;
    private View mPlayButton;
    private View mPauseButton;
    private DefaultTimeBar mTimeBar;
    private TextView mPositionView;
    private TextView mDurationView;
    private DefaultControlDispatcher mControlDispatcher = new DefaultControlDispatcher();
    private Player mPlayer;
    private int mShowTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;

    private final Player.EventListener mListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateControls();
        }

        @Override
        public void onSeekProcessed() {
            updateControls();
        }
    };
    private final Runnable mUpdate = this::updateControls;
    private final Runnable mHide = () -> setControllerVisible(false);

    /**
     * Only the three-argument constructor exists, while ExoPlayer's PlayerView also has one- and
     * two-argument ones; layout inflation calls the two-argument one, so this stub cannot come
     * from XML.
     */
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.setBackgroundColor(Color.BLACK);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int layout = getResources().getIdentifier("exo_player_control_view", "layout",
                context.getPackageName());
        if (layout != 0) {
            mController = LayoutInflater.from(context).inflate(layout, this, false);
            mPlayButton = mController.findViewById(id("exo_play"));
            mPauseButton = mController.findViewById(id("exo_pause"));
            mTimeBar = mController.findViewById(id("exo_progress"));
            mPositionView = mController.findViewById(id("exo_position"));
            mDurationView = mController.findViewById(id("exo_duration"));
        } else {
            mController = buildController(context);
        }
        addView(mController);
        if (mPlayButton != null) mPlayButton.setOnClickListener(v -> play());
        if (mPauseButton != null) {
            mPauseButton.setOnClickListener(v -> {
                if (mPlayer != null) mControlDispatcher.dispatchSetPlayWhenReady(mPlayer, false);
            });
        }
        if (mTimeBar != null) {
            mTimeBar.mSeekListener = position -> {
                // Seeks always target window 0, whereas ExoPlayer's controls seek within the
                // player's current window.
                if (mPlayer != null) mControlDispatcher.dispatchSeekTo(mPlayer, 0, position);
            };
        }
        updateControls();
    }

    public void setControlDispatcher(DefaultControlDispatcher controlDispatcher) {
        mControlDispatcher = controlDispatcher != null ? controlDispatcher : new DefaultControlDispatcher();
    }

    /**
     * Unlike ExoPlayer, a previous player keeps this view's listener, and no player is given the
     * surface view, so no video is drawn.
     */
    public void setPlayer(Player player) {
        mPlayer = player;
        if (player != null) player.addListener(mListener);
        updateControls();
    }

    /** Zero or less keeps the controller shown. */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        mShowTimeoutMs = controllerShowTimeoutMs;
        // ExoPlayer re-shows the controller here only when it is already visible; this stub shows
        // it in every case.
        setControllerVisible(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setControllerVisible(mController.getVisibility() != VISIBLE || mShowTimeoutMs <= 0);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateControls();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mUpdate);
        removeCallbacks(mHide);
    }

    private void play() {
        if (mPlayer == null) return;
        if (mPlayer.getPlaybackState() == Player.STATE_ENDED) {
            mControlDispatcher.dispatchSeekTo(mPlayer, 0, 0);
        }
        mControlDispatcher.dispatchSetPlayWhenReady(mPlayer, true);
    }

    private void setControllerVisible(boolean visible) {
        mController.setVisibility(visible ? VISIBLE : GONE);
        removeCallbacks(mHide);
        if (visible && mShowTimeoutMs > 0) postDelayed(mHide, mShowTimeoutMs);
    }

    private void updateControls() {
        removeCallbacks(mUpdate);
        int state = mPlayer != null ? mPlayer.getPlaybackState() : Player.STATE_IDLE;
        boolean playing = mPlayer != null && mPlayer.getPlayWhenReady()
                && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
        long duration = mPlayer != null ? mPlayer.getDuration() : 0;
        long position = mPlayer != null ? mPlayer.getCurrentPosition() : 0;
        if (mPlayButton != null) mPlayButton.setVisibility(playing ? GONE : VISIBLE);
        if (mPauseButton != null) mPauseButton.setVisibility(playing ? VISIBLE : GONE);
        if (mTimeBar != null) {
            mTimeBar.setDuration(duration);
            mTimeBar.setPosition(position);
        }
        if (mPositionView != null) mPositionView.setText(format(position));
        if (mDurationView != null) mDurationView.setText(format(duration));
        if (playing && isAttachedToWindow()) postDelayed(mUpdate, UPDATE_INTERVAL_MS);
    }

    private View buildController(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        mPlayButton = button(context, android.R.drawable.ic_media_play);
        mPauseButton = button(context, android.R.drawable.ic_media_pause);
        mTimeBar = new DefaultTimeBar(context, null);
        mDurationView = new TextView(context);
        mDurationView.setTextColor(Color.WHITE);
        bar.addView(mPlayButton);
        bar.addView(mPauseButton);
        bar.addView(mTimeBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mDurationView);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        return bar;
    }

    private static View button(Context context, int icon) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private int id(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : NO_ID;
    }

    private static String format(long ms) {
        // Negative times, such as ExoPlayer's unknown-duration value, show as 0:00, and there is
        // no hours field: 3,725,000 ms gives 62:05, where ExoPlayer writes 1:02:05.
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
