/*
 * Builds the Violet screens and list rows of the news feed. The fragment factories cover the feed,
 * a new post, editing a post and comments; new and edit share VioletNewPostFragment and differ
 * only in whether null or a FeedModel is passed. Each row factory constructs a Violet view in code
 * from the parent's context, gives it the id feed_view and wraps it in a base feed holder together
 * with the MenuController. Image and video rows also receive the like Animation passed in by the
 * caller.
 */
package com.ralvevex.app7548.model.template.violet

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.comments.VioletCommentsFragment
import com.ralvevex.app7548.fragment.feed.newpost.VioletNewPostFragment
import com.ralvevex.app7548.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app7548.recycler.holder.feed.BaseFeedVideoViewHolder
import com.ralvevex.app7548.recycler.holder.feed.BaseFeedViewHolder
import com.ralvevex.app7548.recycler.holder.feed.BaseLikeAnimationFeedViewHolder
import com.ralvevex.app7548.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app7548.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app7548.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app7548.view.feed.violet.VioletFeedEventView
import com.ralvevex.app7548.view.feed.violet.VioletFeedImageView
import com.ralvevex.app7548.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app7548.view.feed.violet.VioletFeedProductView
import com.ralvevex.app7548.view.feed.violet.VioletFeedSocialOptionsView
import com.ralvevex.app7548.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app7548.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app7548.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app7548.view.feed.violet.VioletFeedVideoView

class VioletFeedTemplate : AbstractFeedTemplate() {

    /**
     * Layout for one attachment row on the new-post screen, returned by
     * getNewPostAttachmentLayoutRes.
     */
    @LayoutRes
    private val newPostAttachmentLayoutRes: Int = R.layout.item_post_attachment_violet

    override fun createFeedFragment() = VioletNewsFeedFragment.newInstance()

    /**
     * Null is the new-post case; createEditPostFragment reuses the same fragment and passes the
     * FeedModel being edited.
     */
    override fun createNewPostFragment() = VioletNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel) = VioletNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel) = VioletCommentsFragment.newInstance(model)

    /**
     * The views are created in code, not inflated, so the id is set here; every row this template
     * makes therefore carries the same feed_view id, whatever Violet view it holds.
     */
    override fun createFeedTextOnlyViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder =
            BaseFeedViewHolder(VioletFeedTextOnlyView(parent.context).apply { id = R.id.feed_view }, menuController)

    /**
     * Image rows use the holder that also takes likeAnimation; the text-only and the other plain
     * rows are built without it.
     */
    override fun createFeedImageViewHolder(parent: ViewGroup, likeAnimation: Animation, menuController: MenuController): RecyclerView.ViewHolder =
            BaseLikeAnimationFeedViewHolder(VioletFeedImageView(parent.context).apply { id = R.id.feed_view }, likeAnimation, menuController)

    /**
     * Video rows use BaseFeedVideoViewHolder, which gets the same like animation as image rows.
     */
    override fun createFeedVideoViewHolder(parent: ViewGroup, likeAnimation: Animation, menuController: MenuController): RecyclerView.ViewHolder =
            BaseFeedVideoViewHolder(VioletFeedVideoView(parent.context).apply { id = R.id.feed_view }, likeAnimation, menuController)

    override fun createFeedMultipleViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder =
            BaseFeedViewHolder(VioletFeedMultipleView(parent.context).apply { id = R.id.feed_view }, menuController)

    override fun createFeedProductViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder =
            BaseFeedViewHolder(VioletFeedProductView(parent.context).apply { id = R.id.feed_view }, menuController)

    /**
     * Unlike every other row here, the unavailable row passes false as a third holder argument.
     */
    override fun createFeedUnavailableViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder =
            BaseFeedViewHolder(VioletFeedUnavailableView(parent.context).apply { id = R.id.feed_view }, menuController, false)

    /**
     * The Youtube factory reuses the plain BaseFeedViewHolder with VioletFeedVideoHostingView
     * instead of the video holder used for video rows.
     */
    override fun createFeedYoutubeViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder =
            BaseFeedViewHolder(VioletFeedVideoHostingView(parent.context).apply { id = R.id.feed_view }, menuController)

    override fun createFeedBookingViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder =
            BaseFeedViewHolder(VioletFeedBookingView(parent.context).apply { id = R.id.feed_view }, menuController)

    override fun createFeedEventViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder =
            BaseFeedViewHolder(VioletFeedEventView(parent.context).apply { id = R.id.feed_view }, menuController)

    override fun createFeedCouponViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder =
            BaseFeedViewHolder(VioletFeedCouponView(parent.context).apply { id = R.id.feed_view }, menuController)

    override fun getNewPostAttachmentLayoutRes() = newPostAttachmentLayoutRes

    /**
     * Left empty, so the Violet template changes nothing on the remove button or its icon.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
    }

    /**
     * A new social options view is created from the given context on each call.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return VioletFeedSocialOptionsView(context)
    }

}
