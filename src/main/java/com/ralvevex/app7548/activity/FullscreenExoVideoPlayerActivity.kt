package com.ralvevex.app7548.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseActivity
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.StyleablePlayerView
import com.google.android.exoplayer2.Player

/**
 * Plays one video full screen in the project's player view with its controls. The thumbnail,
 * which the opening transition moves in from the tapped image, covers the player until the video
 * is ready.
 */
class FullscreenExoVideoPlayerActivity : BaseActivity() {

    private val thumbnail: ImageView by view(R.id.image)
    private val playerView: StyleablePlayerView by view(R.id.video_view)
    private val backButton: View by view(R.id.back_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_exo_video_player)
        imageDownloader.downloadArtyGeekImage(intent.getStringExtra(IMAGE_NAME_EXTRA),
                R.drawable.image_placeholder_black, thumbnail)
        playerView.setPlayedColor(brandColor)
        playerView.setTimeDurationColor(Color.WHITE)
        playerView.addPlayerListener(object : Player.DefaultEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    thumbnail.setVisible(false)
                }
            }
        })
        // Without a video name only the thumbnail is shown.
        intent.getStringExtra(VIDEO_NAME_EXTRA)?.let { playerView.play(it) }
        backButton.setOnClickListener { finish() }
    }

    companion object {

        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"
        private const val VIDEO_NAME_EXTRA = "VIDEO_NAME_EXTRA"

        /**
         * imageName is the thumbnail, videoName the video, both as the media host names them. A
         * given sharedImage is the shared element of the opening transition.
         */
        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView?, imageName: String?, videoName: String?) {
            val intent = Intent(activity, FullscreenExoVideoPlayerActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
                    .putExtra(VIDEO_NAME_EXTRA, videoName)
            val options = sharedImage?.let {
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, it,
                        activity.getString(R.string.transition_name_photo)).toBundle()
            }
            activity.startActivity(intent, options)
        }
    }
}
