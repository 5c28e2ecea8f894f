/*
 * Supplies the blueberry variant of each feed hook that AbstractFeedTemplate declares: fragment
 * factories for the feed, new and edited posts, and comments, and one view holder factory per feed
 * item kind. Every holder factory inflates a blueberry layout into the given parent and passes the
 * caller's MenuController on. Image and video holders also get the caller's like Animation. The
 * remaining kinds split between SwipeableFeedViewHolder and the plain BaseFeedViewHolder.
 * Attachment styling is also handled here: the remove button's look, the attachment layout id and
 * the social options view used under a post.
 */
package com.ralvevex.app7548.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app7548.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.app7548.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app7548.recycler.holder.feed.BaseFeedViewHolder
import com.ralvevex.app7548.recycler.holder.feed.blueberry.BlueberryFeedVideoViewHolder
import com.ralvevex.app7548.recycler.holder.feed.blueberry.BlueberryLikeViewFeedViewHolder
import com.ralvevex.app7548.recycler.holder.feed.blueberry.SwipeableFeedViewHolder
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.inflate
import com.ralvevex.app7548.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryFeedSocialOptionsView

class BlueberryFeedTemplate : AbstractFeedTemplate() {

    /**
     * Held in a field so getNewPostAttachmentLayoutRes always returns this one id. Unlike the item
     * layouts below, it is not a blueberry-suffixed layout.
     */
    @LayoutRes
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    override fun createFeedFragment(): BlueberryNewsFeedFragment {
        return BlueberryNewsFeedFragment.newInstance()
    }

    /**
     * New and edit screens share one fragment type. The only difference is that this passes null
     * where createEditPostFragment passes the existing FeedModel.
     */
    override fun createNewPostFragment(): BlueberryNewPostFragment {
        return BlueberryNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): BlueberryNewPostFragment {
        return BlueberryNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): BlueberryCommentsFragment {
        return BlueberryCommentsFragment.newInstance(model)
    }

    /**
     * Text-only, multiple, product, unavailable and video-hosting items all use
     * SwipeableFeedViewHolder and differ only in the inflated layout, apart from the unavailable
     * case's extra argument.
     */
    override fun createFeedTextOnlyViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return SwipeableFeedViewHolder(parent.inflate(R.layout.item_feed_text_only_blueberry), menuController)
    }

    /**
     * Only the image and video holders take likeAnimation. The caller's single Animation object is
     * handed to every holder made here, not a new copy per holder.
     */
    override fun createFeedImageViewHolder(parent: ViewGroup, likeAnimation: Animation, menuController: MenuController): RecyclerView.ViewHolder {
        return BlueberryLikeViewFeedViewHolder(parent.inflate(R.layout.item_feed_image_blueberry), likeAnimation, menuController)
    }

    override fun createFeedVideoViewHolder(parent: ViewGroup, likeAnimation: Animation, menuController: MenuController): RecyclerView.ViewHolder {
        return BlueberryFeedVideoViewHolder(parent.inflate(R.layout.item_feed_video_blueberry), likeAnimation, menuController)
    }

    override fun createFeedMultipleViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return SwipeableFeedViewHolder(parent.inflate(R.layout.item_feed_multiple_blueberry), menuController)
    }

    override fun createFeedProductViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return SwipeableFeedViewHolder(parent.inflate(R.layout.item_feed_product_blueberry), menuController)
    }

    override fun createFeedUnavailableViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        // Unlike the other SwipeableFeedViewHolder calls, this one passes a third argument of
        // false.
        return SwipeableFeedViewHolder(parent.inflate(R.layout.item_feed_unavailable_blueberry), menuController, false)
    }

    override fun createFeedYoutubeViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return SwipeableFeedViewHolder(parent.inflate(R.layout.item_feed_video_hosting_blueberry), menuController)
    }

    /**
     * Booking, event and coupon items use the plain BaseFeedViewHolder rather than the swipeable
     * or like-view subclasses.
     */
    override fun createFeedBookingViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedViewHolder(parent.inflate(R.layout.item_feed_booking_blueberry), menuController)
    }

    override fun createFeedEventViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedViewHolder(parent.inflate(R.layout.item_feed_event_blueberry), menuController)
    }

    override fun createFeedCouponViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedViewHolder(parent.inflate(R.layout.item_feed_coupon_blueberry), menuController)
    }

    /**
     * Sets the blueberry background on the button and tints whatever drawable the icon holds at
     * call time. The icon must already have its drawable, because one set afterwards is not tinted
     * by this call.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        removeIcon.drawable.colorizeDrawable(Color.WHITE)
    }

    @LayoutRes
    override fun getNewPostAttachmentLayoutRes() = newPostAttachmentLayoutRes

    /**
     * A new social options view is built with the given context on each call, and nothing is
     * cached.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return BlueberryFeedSocialOptionsView(context)
    }

}
