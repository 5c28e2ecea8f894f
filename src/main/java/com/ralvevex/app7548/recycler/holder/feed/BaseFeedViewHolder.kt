/*
 * A base holder for feed items. It finds the feed view in the row and gives it the menu
 * controller. Optionally, it builds a social-options view from the feed template and attaches it.
 * bind passes the model, the shared collapse-state array and the row position to the feed view.
 */
package com.ralvevex.app7548.recycler.holder.feed

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.view.feed.BaseFeedView

open class BaseFeedViewHolder(root: View,
                              menuController: MenuController,
                              addSocialOptions: Boolean = true) : RecyclerView.ViewHolder(root) {

    protected val feedView: BaseFeedView = root.findViewById(R.id.feed_view)

    /**
     * This runs after the feedView initializer above, because Kotlin runs initializers and init
     * blocks in declaration order.
     */
    init {
        feedView.setMenuController(menuController)
        if (addSocialOptions) {
            val options = menuController.feedTemplate.createFeedSocialOptions(feedView.context)
            // The options view is both added as a child and stored on the feed view, so the feed
            // view can reach it later.
            feedView.addView(options)
            feedView.socialOptionsView = options
        }
    }

    /**
     * Subclasses that override bind must call this, or the feed view is never given the model.
     */
    @CallSuper
    open fun bind(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        feedView.bindModel(model, collapseStatus, position)
    }

}
