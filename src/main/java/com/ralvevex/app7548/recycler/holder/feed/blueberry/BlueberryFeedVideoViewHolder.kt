/*
 * Adapts a feed row whose view plays video to the playable-holder contract by forwarding play and
 * stop straight to that view.
 */
package com.ralvevex.app7548.recycler.holder.feed.blueberry

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.feed.PlayableViewHolder
import com.ralvevex.app7548.view.feed.BaseFeedVideoView

class BlueberryFeedVideoViewHolder(root: View, likeAnimation: Animation,
                                   menuController: MenuController)
    : BlueberryLikeViewFeedViewHolder(root, likeAnimation, menuController), PlayableViewHolder {

    /**
     * The cast runs at construction and throws if the inherited feed view is not a
     * BaseFeedVideoView, so the layout must supply one.
     */
    private val feedVideoView = feedView as BaseFeedVideoView

    override fun play() {
        feedVideoView.play()
    }

    override fun stop() {
        feedVideoView.stop()
    }

}
