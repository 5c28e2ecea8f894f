/*
 * Wraps a SimpleExoPlayer so a TextureView can show a named video, and reports state changes,
 * progress, pauses, readiness and size to registered listeners. play() builds an extractor media
 * source from the URL that videoUrl gives for the name, prepares the player, attaches the event
 * listener and asks for audio focus. Playback starts only when the focus callback sets
 * playWhenReady. Each player state change notifies listeners, swaps the progress observer thread,
 * fires the prepared callback on STATE_READY and rewinds on STATE_ENDED when looping. Listeners
 * are held weakly and called back through posts to the main-thread handler.
 */
package com.ralvevex.app7548.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import com.ralvevex.app7548.util.abandonAudioFocus
import com.ralvevex.app7548.util.requestAudioFocus
import com.ralvevex.app7548.util.videoUrl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import java.lang.ref.WeakReference
import java.util.EventListener
import java.util.Objects

class ExoVideoPlayer(private val context: Context) : TextureView.SurfaceTextureListener {

    /**
     * Listeners are held by WeakReference, so registering one does not keep it alive; entries
     * whose listener was collected are skipped when notifying but stay in the list until a
     * matching remove call.
     */
    private val onPlayerStateChangeListeners = mutableListOf<WeakReference<OnPlayerStateChangeListener>>()
    private val onProgressChangeListeners = mutableListOf<WeakReference<OnProgressChangeListener>>()
    private val onVideoPausedListener = mutableListOf<WeakReference<OnVideoPausedListener>>()
    /**
     * The delegate shares this very list, so progress listeners added later still reach whichever
     * observer thread is running.
     */
    private val onProgressChangeListenerDelegate = OnProgressChangeListenerDelegate(onProgressChangeListeners)
    private val onPreparedListeners = mutableListOf<WeakReference<OnPreparedListener>>()
    private val onVideoPlayerSizeChangeListeners = mutableListOf<WeakReference<OnVideoPlayerSizeChangeListener>>()
    /**
     * Read when the player reports STATE_ENDED, possibly on a different thread from the one that
     * sets it, hence the volatile marker.
     */
    @Volatile var isLooping = false
    var isMuted: Boolean = false
        private set
    /**
     * Created eagerly when the wrapper is constructed, with default renderers and a default track
     * selector.
     */
    private val player =  ExoPlayerFactory.newSimpleInstance(DefaultRenderersFactory(context), DefaultTrackSelector())
    /**
     * The user agent string is built from the application's name as given in its ApplicationInfo.
     */
    private val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name))
    /**
     * Handed to requestAudioFocus as the granted callback; setting playWhenReady here is what
     * actually starts or resumes playback, so play() and resume() only prepare and ask.
     */
    private val audioFocusGranted: () -> Unit = {
        player?.playWhenReady = true
    }
    /**
     * Only a transient focus loss is handled, by pausing; every other focus change is ignored
     * here.
     */
    private val onAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AUDIOFOCUS_LOSS_TRANSIENT -> {
                pause()
            }
        }
    }

    /**
     * Reflects the wish to play rather than actual output, so it is true while buffering as well.
     */
    val isPlaying: Boolean
        get() = player?.playWhenReady ?: false

    /**
     * ExoPlayer reports the duration as a Long in milliseconds, and toInt keeps only its low 32
     * bits.
     */
    val duration: Int
        get() {
            requiredPlayBeforeAction(player)
            return player?.duration?.toInt() ?: 0
        }

    /**
     * True whenever a player object exists, regardless of whether any media has been prepared.
     */
    val isReady: Boolean
        get() = player != null

    private val videoRendererEventListener = object : VideoRendererEventListener {
        override fun onRenderedFirstFrame(surface: Surface?) {}
        override fun onVideoSizeChanged(width: Int,
                                        height: Int,
                                        unappliedRotationDegrees: Int,
                                        pixelWidthHeightRatio: Float) {
            onVideoPlayerSizeChangeListeners.filter { it.get() != null }.forEach {
                UI_HANDLER.post {
                    it.get()?.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
                }
            }
        }
        override fun onVideoInputFormatChanged(format: Format?) {}
        override fun onVideoDecoderInitialized(decoderName: String?,
                                               initializedTimestampMs: Long,
                                               initializationDurationMs: Long) {}
        override fun onDroppedFrames(count: Int, elapsedMs: Long) {}
        override fun onVideoDisabled(counters: DecoderCounters?) {}
        override fun onVideoEnabled(counters: DecoderCounters?) {}
    }

    /**
     * Only onPlayerStateChanged does any work; the other callbacks are empty.
     */
    private val eventListener = object : EventListener, Player.EventListener {
        override fun onSeekProcessed() {
        }

        override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
        }

        override fun onPlayerError(error: ExoPlaybackException?) {
        }

        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun onPositionDiscontinuity(reason: Int) {
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {
        }

        override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Listeners hear about the change before the progress thread is swapped and before the
            // prepared or looping handling runs.
            notifyPlayerStateChanged(playWhenReady, playbackState)
            // The running progress thread is stopped before it is replaced or dropped.
            observer?.takeIf { !it.isInterrupted }?.interrupt()
            // A fresh observer is started on every change that arrives with playWhenReady true, so
            // going from buffering to ready while playing replaces the thread once more.
            if (playWhenReady) {
                observer = ExoPlayerProgressObserverThread(player!!, onProgressChangeListenerDelegate)
                observer?.start()
            } else {
                observer = null
            }
            when (playbackState) {
                // Fires onPrepared each time the player becomes ready, including after seeks and
                // rebuffering, not only the first time.
                Player.STATE_READY -> {
                    notifyPlayerPrepared()
                }
                Player.STATE_ENDED -> {
                    // Looping is done by hand with a seek to position 0 rather than through the
                    // player's repeat mode.
                    if (isLooping) {
                        player?.seekTo(0)
                    }
                }
            }
        }
    }

    /**
     * Holds the progress thread currently running, or null while playback is not requested.
     */
    private var observer: ExoPlayerProgressObserverThread? = null

    /**
     * A null name fails the non-null assertion with a NullPointerException before anything is
     * prepared.
     */
    fun play(videoName: String?) {
        val uri = Uri.parse(videoUrl(videoName!!))
        val source = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        player?.prepare(source)
        player?.addListener(eventListener)
        requestAudioFocus(context, audioFocusGranted, onAudioFocusChangeListener)
    }

    /**
     * Only asks for focus again; playback restarts when the granted callback runs.
     */
    fun resume() {
        requiredPlayBeforeAction(player)
        requestAudioFocus(context, audioFocusGranted, onAudioFocusChangeListener)
    }

    /**
     * Focus is given up before playback stops, and pause listeners are told afterwards; a
     * transient focus loss also comes through here, so it abandons focus as well.
     */
    fun pause() {
        requiredPlayBeforeAction(player)
        abandonAudioFocus(context, onAudioFocusChangeListener)
        player?.playWhenReady = false
        notifyVideoPaused()
    }

    /**
     * Releases the player for good; registered listeners are kept, and the progress thread is
     * interrupted.
     */
    fun stop() {
        abandonAudioFocus(context, onAudioFocusChangeListener)
        observer?.interrupt()
        player?.apply {
            stop()
            release()
        }
    }

    /**
     * Wraps the texture in a new Surface; the following seek moves 1 ms ahead, so a position of
     * 5000 becomes 5001, putting playback at almost the same spot on the new surface.
     */
    fun setSurfaceTexture(surface: SurfaceTexture) {
        requiredPlayBeforeAction(player)
        player?.apply {
            setVideoSurface(Surface(surface))
            seekTo(currentPosition + 1)
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // not implemented
    }

    /**
     * Returning false tells the TextureView not to release the SurfaceTexture itself, so releasing
     * it is left to the holder.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = false

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // not implemented
    }

    /**
     * Muting only zeroes the player volume; audio focus is untouched.
     */
    fun mute() {
        player?.volume = 0f
        isMuted = true
    }

    fun unMute() {
        player?.volume = 1f
        isMuted = false
    }

    /**
     * The position is in milliseconds and widened to Long for the player.
     */
    fun seekTo(position: Int) {
        requiredPlayBeforeAction(player)
        player?.seekTo(position.toLong())
    }

    fun addOnPlayerStateChangeListener(listener: OnPlayerStateChangeListener) {
        Objects.requireNonNull(listener)
        onPlayerStateChangeListeners.add(WeakReference(listener))
    }

    fun addOnProgressChangeListener(listener: OnProgressChangeListener) {
        Objects.requireNonNull(listener)
        onProgressChangeListeners.add(WeakReference(listener))
    }

    fun addOnVideoPausedListener(listener: OnVideoPausedListener) {
        Objects.requireNonNull(listener)
        this.onVideoPausedListener.add(WeakReference(listener))
    }

    /**
     * Matches are first copied out by filter, so removing them does not change the list while it
     * is being walked; every duplicate registration of the same listener is removed.
     */
    fun removeOnProgressChangeListener(listener: OnProgressChangeListener) {
        Objects.requireNonNull(listener)
        onProgressChangeListeners.filter { it.get() == listener }.forEach {
            onProgressChangeListeners.remove(it)
        }
    }

    fun addOnPreparedListener(listener: OnPreparedListener) {
        Objects.requireNonNull(listener)
        onPreparedListeners.add(WeakReference(listener))
    }

    fun removeOnPreparedListener(listener: OnPreparedListener) {
        Objects.requireNonNull(listener)
        onPreparedListeners.filter { it.get() == listener }.forEach {
            onPreparedListeners.remove(it)
        }
    }

    fun addOnVideoPlayerSizeChangeListener(listener: OnVideoPlayerSizeChangeListener) {
        Objects.requireNonNull(listener)
        onVideoPlayerSizeChangeListeners.add(WeakReference(listener))
    }

    fun removeOnVideoPlayerSizeChangeListener(listener: OnVideoPlayerSizeChangeListener) {
        Objects.requireNonNull(listener)
        onVideoPlayerSizeChangeListeners.filter { it.get() == listener }.forEach {
            onVideoPlayerSizeChangeListeners.remove(it)
        }
    }

    /**
     * Attaches the player to the texture as soon as it exists; the width and height are not used.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        setSurfaceTexture(surface)
    }

    /**
     * Each live listener gets its own post, and the reference is read again inside it because the
     * listener can be collected before the post runs.
     */
    private fun notifyPlayerPrepared() {
        onPreparedListeners.filter { it.get() != null }.forEach {
            UI_HANDLER.post {
                it.get()?.onPrepared()
            }
        }
    }

    private fun notifyVideoPaused() {
        onVideoPausedListener.filter { it.get() != null }.forEach {
            UI_HANDLER.post {
                it.get()?.onVideoPause()
            }
        }
    }

    private fun notifyPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        onPlayerStateChangeListeners.filter { it.get() != null }.forEach {
            UI_HANDLER.post {
                it.get()?.onPlayerStateChanged(playWhenReady, playbackState)
            }
        }
    }

    interface OnPlayerStateChangeListener {

        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)

    }

    interface OnVideoPausedListener {

        fun onVideoPause()

    }

    interface OnProgressChangeListener {

        fun onProgressChanged(progress: Int)

    }

    /**
     * Passed to each observer thread as a single listener, and fans every progress value out to
     * the live listeners on the main thread.
     */
    private class OnProgressChangeListenerDelegate(private val listeners: List<WeakReference<OnProgressChangeListener>>) : OnProgressChangeListener {

        override fun onProgressChanged(progress: Int) {
            listeners.filter { it.get() != null }.forEach {
                UI_HANDLER.post {
                    it.get()?.onProgressChanged(progress)
                }
            }
        }

    }

    interface OnPreparedListener {

        fun onPrepared()

    }

    interface OnVideoPlayerSizeChangeListener {

        fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float)

    }

    companion object {
        private const val BUFFER_SEGMENT_SIZE = 200 * 1024
        private const val BUFFER_SEGMENT_COUNT = 10
        private const val RENDERER_COUNT = 2

        /**
         * Shared by all instances, so every listener callback runs on the main thread.
         */
        private val UI_HANDLER = Handler(Looper.getMainLooper())

        /**
         * Throws IllegalStateException when no player object exists.
         */
        private fun requiredPlayBeforeAction(player: ExoPlayer?) {
            if (player == null) {
                throw IllegalStateException("You must call play() first!")
            }
        }
    }

}
