/*
 * Adds a like animation to the base feed holder by handing it to the feed view once at
 * construction; social options stay enabled.
 */
package com.ralvevex.app7548.recycler.holder.feed

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app7548.activity.menu.MenuController

open class BaseLikeAnimationFeedViewHolder(root: View, likeAnimation: Animation, menuController: MenuController) :
        BaseFeedViewHolder(root, menuController) {

    init {
        feedView.setLikeAnimation(likeAnimation)
    }

}
