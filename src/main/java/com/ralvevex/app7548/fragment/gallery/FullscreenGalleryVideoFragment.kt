/*
 * Plays one gallery video full screen with a play/pause button, a seek bar and a progress bar,
 * showing the file's image as a placeholder until playback is ready. onCreate reads the GeekFile
 * from the arguments and takes the contract from the host activity. Each onResume builds an
 * ExoVideoPlayer, starts the video, wires the seek bar and attaches the player to the TextureView,
 * and onPause, onStop and onDestroyView stop it. Player callbacks drive the UI: progress moves the
 * seek bar; preparation sets its range, fades out the placeholder and slides up the controller;
 * size changes set the aspect ratio.
 */
package com.ralvevex.app7548.fragment.gallery

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.video.ExoPlaySeekBarChangeListener
import com.ralvevex.app7548.video.ExoVideoPlayer
import com.ralvevex.app7548.view.SeekBarUtils

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.fragment_fullscreen_video.*

import timber.log.Timber

class FullscreenGalleryVideoFragment : Fragment(),
        ExoVideoPlayer.OnProgressChangeListener,
        ExoVideoPlayer.OnPreparedListener,
        ExoVideoPlayer.OnVideoPlayerSizeChangeListener,
        TextureView.SurfaceTextureListener {

    companion object {

        private const val ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA"

        @JvmStatic
        fun newInstance(file: GeekFile): FullscreenGalleryVideoFragment {
            val fragment = FullscreenGalleryVideoFragment()
            val args = Bundle()
            args.putParcelable(ARTYGEEK_FILE_EXTRA, file)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Replaced by a new instance on every onResume, and the click handler and seek bar listener
     * act on whichever one was last created.
     */
    private lateinit var player: ExoVideoPlayer
    private lateinit var file: GeekFile
    private lateinit var baseContract: BaseContract

    private var shouldPlay: Boolean = false
    /**
     * Shared with ExoPlaySeekBarChangeListener; while it is true, onProgressChanged leaves the
     * seek bar where it is.
     */
    private val dragFlag = AtomicBoolean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        file = arguments!!.getParcelable(ARTYGEEK_FILE_EXTRA)
        // A plain cast, so a host activity that does not implement BaseContract throws
        // ClassCastException here.
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        baseContract.imageDownloader.downloadArtyGeekImage(file.imageName, R.drawable.image_placeholder_black,
                placeholderImage)
        initProgressBar()
        initPlayPause()
    }

    /**
     * The ratio from the file's stored media size is applied before playback starts; if the file
     * has none, the view keeps its current ratio until onVideoSizeChanged sets one.
     */
    private fun initPlayer(): ExoVideoPlayer {
        player = ExoVideoPlayer(context!!)
        player.isLooping = true
        file.getMediaSize()?.let {
            surfaceHolder.setAspectRatio(it.aspectRatio())
        }
        play()
        player.addOnProgressChangeListener(this)
        player.addOnPreparedListener(this)
        player.addOnVideoPlayerSizeChangeListener(this)

        return player
    }

    private fun initProgressBar() {
        progressBar.setColor(baseContract.getBrandColor())
    }

    private fun initPlayPause() {
        playPause.setOnClickListener {
            if (player.isPlaying) {
                pause()
            } else {
                resume()
            }
        }
    }

    /**
     * If the TextureView already has its SurfaceTexture, the new player gets it at once; otherwise
     * this fragment registers as listener and onSurfaceTextureAvailable supplies it later.
     */
    private fun initTexture() {
        val surfaceTexture: SurfaceTexture? = surface.surfaceTexture
        if (surfaceTexture != null) {
            player.setSurfaceTexture(surfaceTexture)
        } else {
            surface.surfaceTextureListener = this
        }
    }

    /**
     * Colours the seek bar white and gives it a listener bound to the current player; returns null
     * when there is no view or it has no seekBar.
     */
    private fun initSeekBar(): SeekBar? {
        view?.findViewById<SeekBar>(R.id.seekBar)?.let {
            SeekBarUtils.applyColor(it, ContextCompat.getColor(it.context, android.R.color.white))
            it.setOnSeekBarChangeListener(ExoPlaySeekBarChangeListener(player, dragFlag))
            return it
        }

        return null
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume, shouldPlay $shouldPlay")
        initPlayer()
        initSeekBar()
        initTexture()
    }

    override fun onPause() {
        super.onPause()
        shouldPlay = player.isPlaying
        Timber.d("onPause, shouldPlay $shouldPlay")
        player.stop()
        // Removing the listeners stops the halted player from calling back into this fragment
        // after it pauses.
        player.removeOnProgressChangeListener(this)
        player.removeOnPreparedListener(this)
        player.removeOnVideoPlayerSizeChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        player.removeOnProgressChangeListener(this)
        player.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        player.stop()
    }

    override fun onProgressChanged(progress: Int) {
        if (!dragFlag.get()) {
            seekBar.setProgress(progress)
        }
    }

    override fun onPrepared() {
        // Progress values from onProgressChanged are then set against this maximum.
        seekBar.setMax(player.duration)
        hidePlaceholder()
        slideUpVideoController()
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        // The reported size is used only when the file has a valid stored media size; for example,
        // 1920 x 1080 with a pixel ratio of 1.0 gives 1920 / 1080 ≈ 1.78, and a zero height falls
        // back to a ratio of 1.
        file.getMediaSize()?.let { mediaSize ->
            mediaSize.takeIf { it.isValid() }?.let {
                surfaceHolder.setAspectRatio(
                        if (height == 0) {
                            1f
                        } else {
                            width * pixelWidthHeightRatio / height
                        }
                )
            }
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        player.setSurfaceTexture(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // empty
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once it is destroyed.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // empty
    }

    /**
     * Stops anything already playing before starting the file's video.
     */
    fun play(): ExoVideoPlayer {
        player.stop()
        player.play(file.getVideoName())
        return player
    }

    private fun resume() {
        player.resume()
        playPause.setBackgroundResource(R.drawable.ic_pause_white_24dp)
    }

    private fun pause() {
        Timber.d("pause")
        player.pause()
        playPause.setBackgroundResource(R.drawable.ic_play)
    }

    private fun hidePlaceholder() {
        Timber.d("hidePlaceholder")
        // Fades the placeholder out over the platform's short animation time, then hides it in the
        // end action once the fade has finished.
        placeholderContainer.animate()
                .alpha(0f)
                .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                .withEndAction { placeholderContainer.setVisible(false) }
    }

    private fun slideUpVideoController(): LinearLayout? {
        val controller: LinearLayout = videoViewController
        if (!controller.isVisible()) {
            return null
        }

        controller.setVisible(true)
        // Posted so that the controller has been laid out and its height is known; it starts
        // shifted down by its own height and animates back to 0.
        controller.post {
            controller.translationY = controller.height.toFloat()
            controller.animate().translationY(0f)
        }

        return controller
    }
}
