/*
 * A PlayerView that owns its own SimpleExoPlayer, plays a video whose URL is built from a name,
 * and sends every play, pause and stop through a control dispatcher that requests or abandons
 * audio focus. play() builds an extractor media source and prepares the player, and playback
 * starts on its own once the media is ready. Each player state change recomputes whether a custom
 * play button is shown. The button appears whenever playback is not running. A permanent loss of
 * audio focus pauses playback through the same dispatcher, and detaching the view stops the
 * player.
 */
package com.ralvevex.app7548.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.abandonAudioFocus
import com.ralvevex.app7548.util.requestAudioFocus
import com.ralvevex.app7548.util.videoUrl
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import timber.log.Timber

class StyleablePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr) {

    private val player: SimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
    private val dataSourceFactory = DefaultDataSourceFactory(context,
            Util.getUserAgent(context, context.applicationInfo.name))
    private val slashTextView: TextView by view(R.id.slash_text_view)
    private val durationTextView: TextView by view(R.id.exo_duration)
    private val timeBar: NoPaddingDefaultTimeBar by view(R.id.exo_progress)
    private val customPlayButton: View by view(R.id.custom_play_button)

    private val controlDispatcher = AudioFocusControlDispatcher()
    // Kept in a field so the same instance is passed when requesting and abandoning audio focus
    private val onAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            // Only permanent loss is handled; transient losses fall through and playback
            // continues. Going through the dispatcher with false also abandons focus.
            AudioManager.AUDIOFOCUS_LOSS -> controlDispatcher.dispatchSetPlayWhenReady(player, false)
        }
    }

    init {
        // Installed as the controller's dispatcher so its own play and pause buttons get the same
        // audio-focus handling as the custom button.
        setControlDispatcher(controlDispatcher)
        // Set directly on the player rather than through the dispatcher, so prepare() in play()
        // begins playback as soon as media is ready.
        player.playWhenReady = true
        setPlayer(player)
        // Non-positive timeout keeps the controller visible
        setControllerShowTimeoutMs(-1)

        player.addListener(object : Player.DefaultEventListener() {
            // Fires on both playbackState and playWhenReady changes, so pausing or finishing
            // playback brings the custom button back.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                syncPlayButtonState()
            }
        })

        customPlayButton.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // After the end, playback restarts from window 0 at position 0. In any other state
                // it resumes from the current position.
                if (player.playbackState == Player.STATE_ENDED) {
                    controlDispatcher.dispatchSeekTo(player, 0, 0L)
                }
                controlDispatcher.dispatchSetPlayWhenReady(player, true)
            }
        })
        // The player starts idle, so isPlaying() is false and the button begins visible.
        syncPlayButtonState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // reset=false keeps the prepared media and position. The dispatcher also releases audio
        // focus here.
        controlDispatcher.dispatchStop(player, false)
    }

    fun play(videoName: String?) {
        // The parameter is nullable, but a null name throws NullPointerException here, so callers
        // must pass a value.
        val videoUri = Uri.parse(videoUrl(videoName!!))

        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(videoUri)
        // Preparing again replaces any previous source. Playback only starts if playWhenReady is
        // still true, for example not after a focus-loss pause.
        player.prepare(mediaSource)
    }

    fun addPlayerListener(listener: Player.EventListener) = player.addListener(listener)

    fun setPlayedColor(@ColorInt color: Int) {
        // The played portion and the scrubber knob always share one color.
        timeBar.setPlayedColor(color)
        timeBar.setScrubberColor(color)
    }

    fun setTimeDurationColor(@ColorInt color: Int) {
        slashTextView.setTextColor(color)
        durationTextView.setTextColor(color)
    }

    fun setScrubberDrawable(drawable: Drawable) {
        timeBar.setScrubberDrawable(drawable)
    }

    private fun syncPlayButtonState() {
        customPlayButton.setVisible(!isPlaying())
    }

    /**
     * For example, READY with playWhenReady false (paused) gives false, so the button shows.
     * BUFFERING with playWhenReady true gives true, so it hides.
     */
    private fun isPlaying(): Boolean = player.playbackState != Player.STATE_ENDED &&
            player.playbackState != Player.STATE_IDLE &&
            player.playWhenReady

    /**
     * An inner class, so it can reach the outer view's context and the focus listener.
     */
    inner class AudioFocusControlDispatcher : DefaultControlDispatcher() {

        override fun dispatchSetPlayWhenReady(player: Player?, playWhenReady: Boolean): Boolean {
            if (playWhenReady) {
                // The result of the focus request is not checked; play is dispatched regardless.
                requestAudioFocus(context,
                        { Timber.d("Audio focus gained") },
                        onAudioFocusChangeListener)
            } else {
                abandonAudioFocus(context, onAudioFocusChangeListener)
            }
            return super.dispatchSetPlayWhenReady(player, playWhenReady)
        }

        override fun dispatchStop(player: Player?, reset: Boolean): Boolean {
            abandonAudioFocus(context, onAudioFocusChangeListener)
            return super.dispatchStop(player, reset)
        }
    }
}
