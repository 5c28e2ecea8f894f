/*
 * A feed holder for video posts: it adds play and stop by forwarding them to the feed view,
 * treated as a video view.
 */
package com.ralvevex.app7548.recycler.holder.feed

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.view.feed.BaseFeedVideoView

class BaseFeedVideoViewHolder(root: View, likeAnimation: Animation, menuController: MenuController) :
        BaseLikeAnimationFeedViewHolder(root, likeAnimation, menuController), PlayableViewHolder {

    /**
     * The cast runs at construction and throws if the layout's feed_view is not a
     * BaseFeedVideoView.
     */
    private val feedVideoView = feedView as BaseFeedVideoView

    override fun play() {
        feedVideoView.play()
    }

    override fun stop() {
        feedVideoView.stop()
    }

}
