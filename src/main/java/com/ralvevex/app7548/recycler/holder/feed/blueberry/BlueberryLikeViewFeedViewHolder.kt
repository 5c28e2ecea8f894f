/*
 * Extends the swipeable feed row by handing the like animation and menu controller to its feed
 * view once, at construction, so later binds reuse them.
 */
package com.ralvevex.app7548.recycler.holder.feed.blueberry

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app7548.activity.menu.MenuController

open class BlueberryLikeViewFeedViewHolder(root: View, likeAnimation: Animation,
                                           menuController: MenuController)
    : SwipeableFeedViewHolder(root, menuController) {

    init {
        feedView.setLikeAnimation(likeAnimation).setMenuController(menuController)
    }

}
