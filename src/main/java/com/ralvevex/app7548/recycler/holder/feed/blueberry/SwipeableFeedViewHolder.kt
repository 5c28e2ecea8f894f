/*
 * Makes feed rows swipeable, with left and right actions that post edit or delete events on the
 * default EventBus. Each bind stores the model, resets any open swipe, enables swiping only for
 * the logged-in user's own posts, wires both action buttons, and then defers to the base bind.
 */
package com.ralvevex.app7548.recycler.holder.feed.blueberry

import android.util.SparseBooleanArray
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.recycler.holder.feed.BaseFeedViewHolder
import com.ralvevex.app7548.util.extension.model.feed.userId

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

open class SwipeableFeedViewHolder(val root: View,
                                   private val menuController: MenuController,
                                   addSocialOptions: Boolean = true)
    : BaseFeedViewHolder(root, menuController, addSocialOptions) {

    private val swipeLayout: SwipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)!!
    /**
     * The click lambdas read this field when clicked, not when bound, so a recycled row posts the
     * model it bound last.
     */
    private var feedModel: FeedModel? = null

    override fun bind(model: FeedModel, collapseStatus: SparseBooleanArray,
                      position: Int) {
        feedModel = model
        // Closes any swipe left open by the row's previous item before the view shows a new one.
        swipeLayout.reset()
        model.setSwipeEnable()
        root.findViewById<View>(R.id.left_action)
                .setOnClickListener({ EventBus.getDefault().post(FeedEditEvent(feedModel)) })
        root.findViewById<View>(R.id.right_action)
                .setOnClickListener({ EventBus.getDefault().post(FeedDeleteEvent(feedModel)) })
        super.bind(model, collapseStatus, position)
    }

    private fun FeedModel.isMyFeed(): Boolean {
        // A null logged-in id disables swiping, even when the post's user id is also null.
        return menuController.getLoggedUserId() != null
                && this.userId() == menuController.getLoggedUserId()
    }

    private fun FeedModel.setSwipeEnable(): SwipeLayout {
        val myFeed = this.isMyFeed()
        return swipeLayout.apply {
            setLeftSwipeEnabled(myFeed)
            setRightSwipeEnabled(myFeed)
        }
    }

}
