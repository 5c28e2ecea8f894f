/*
 * Binds a feed item whose first file is a video. The base binding runs first, then this sets the
 * description, the like animation view, the media height and the ExoVideoView preview. Binding
 * does not start playback; callers start and stop it through play and stop.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.AnimatedLikeViewProvider
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.model.feed.firstFileName
import com.ralvevex.app7548.util.extension.model.feed.firstThumbnail
import com.ralvevex.app7548.view.ExoVideoView
import com.ralvevex.app7548.view.ExpandableTextView

abstract class BaseFeedVideoView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private val commentView: ExpandableTextView by view(R.id.comment)

    private val exoVideoView: ExoVideoView by view(R.id.video_view)
    override val animatedLikeView: ImageView by view(R.id.animated_like)

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)

        commentView.setText(model.description)

        // If socialOptionsView is null it is skipped, but mediaContainer must be present or the !!
        // throws.
        socialOptionsView?.setAnimatedLikeView(animatedLikeView)
        adjustMediaContainerHeight(mediaContainer!!, model)

        exoVideoView.apply {
            setVideoName(model.firstFileName())
            setBrandColor(menuController.brandColor)
            menuController.imageDownloader.downloadArtyGeekImage(model.firstThumbnail(), R.drawable.image_placeholder, preview())
        }

        // This runs after setText so the restored expand state applies to the new description.
        commentView.restoreExpand()
    }

    fun play() {
        // Skips the call while a video is already playing, so repeated play calls do not restart
        // it.
        if (!exoVideoView.isVideoPlaying) {
            exoVideoView.play(feedModel.firstFileName())
        }
    }

    fun stop() {
        exoVideoView.stop()
    }
}
