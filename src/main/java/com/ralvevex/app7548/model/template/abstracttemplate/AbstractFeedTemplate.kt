/*
 * Declares what a feed template must supply to build the feed screens. That covers the news feed,
 * new post, edit post and comments fragments, the social options view, and the layout and remove
 * button setup for new post attachments. It also covers one RecyclerView view holder factory for
 * each kind of feed entry. A caller picks the factory that matches an entry's kind. Every holder
 * comes back as a plain RecyclerView.ViewHolder, so any binding to entry data depends on the
 * concrete holder a template returns. Only the image and video factories also receive a like
 * Animation.
 */
package com.ralvevex.app7548.model.template.abstracttemplate

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.comments.BaseCommentsFragment
import com.ralvevex.app7548.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app7548.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.view.feed.BaseFeedSocialOptionsView

abstract class AbstractFeedTemplate {
    abstract fun createFeedFragment(): BaseNewsFeedFragment
    /**
     * Takes a Context instead of a parent ViewGroup, so the view is built on its own rather than
     * for a list.
     */
    abstract fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView

    abstract fun createNewPostFragment(): BaseNewPostFragment
    /**
     * Returns the same fragment type as createNewPostFragment, so one fragment type covers both
     * new and edited posts; the FeedModel is the post passed in.
     */
    abstract fun createEditPostFragment(model: FeedModel): BaseNewPostFragment
    abstract fun getNewPostAttachmentLayoutRes(): Int
    /**
     * Receives an existing container and icon to configure; the method returns nothing and does
     * not create them.
     */
    abstract fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView)

    abstract fun createCommentsFragment(model: FeedModel): BaseCommentsFragment

    /**
     * The caller supplies the like Animation, so the image and video holders use the instance they
     * are given.
     */
    abstract fun createFeedImageViewHolder(parent: ViewGroup, likeAnimation: Animation, menuController: MenuController): RecyclerView.ViewHolder
    abstract fun createFeedVideoViewHolder(parent: ViewGroup, likeAnimation: Animation, menuController: MenuController): RecyclerView.ViewHolder
    abstract fun createFeedTextOnlyViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder
    abstract fun createFeedYoutubeViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder
    abstract fun createFeedProductViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder
    abstract fun createFeedEventViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder
    abstract fun createFeedCouponViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder
    abstract fun createFeedBookingViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder
    abstract fun createFeedMultipleViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder
    abstract fun createFeedUnavailableViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder
}
