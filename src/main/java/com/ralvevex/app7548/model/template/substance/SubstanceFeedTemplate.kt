/*
 * Builds the Substance-styled pieces of the news feed: fragments for the feed, for new and edited
 * posts and for comments, plus one RecyclerView holder for each kind of feed entry. Each holder
 * factory creates a Substance feed view in code from the parent's Context, gives it the id
 * R.id.feed_view, and wraps it in a shared base holder together with the MenuController. Image and
 * video entries also receive the like animation, so they use the like-animation or video holder
 * variants. The template keeps one field, the attachment layout for the new-post screen, and
 * otherwise holds no state.
 */
package com.ralvevex.app7548.model.template.substance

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
import com.ralvevex.app7548.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app7548.fragment.feed.newpost.SubstanceNewPostFragment
import com.ralvevex.app7548.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app7548.recycler.holder.feed.BaseFeedVideoViewHolder
import com.ralvevex.app7548.recycler.holder.feed.BaseFeedViewHolder
import com.ralvevex.app7548.recycler.holder.feed.BaseLikeAnimationFeedViewHolder
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedSocialOptionsView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedVideoView

class SubstanceFeedTemplate : AbstractFeedTemplate() {

    /**
     * Fixed at construction and returned by getNewPostAttachmentLayoutRes; the annotation lets
     * lint check that it is used as a layout id.
     */
    @LayoutRes
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    override fun createFeedFragment(): SubstanceNewsFeedFragment {
        return SubstanceNewsFeedFragment.newInstance()
    }

    /**
     * Passing null instead of a FeedModel is what separates creating a post from editing one,
     * since createEditPostFragment passes its model to the same factory.
     */
    override fun createNewPostFragment(): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(model)
    }

    /**
     * The view is created in code rather than inflated, and each factory in this class gives it
     * the same id, R.id.feed_view.
     */
    override fun createFeedTextOnlyViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedViewHolder(SubstanceFeedTextOnlyView(parent.context).apply { id = R.id.feed_view }, menuController)
    }

    /**
     * The like animation goes to BaseLikeAnimationFeedViewHolder, while text-only and other plain
     * entries use BaseFeedViewHolder, which takes no animation.
     */
    override fun createFeedImageViewHolder(parent: ViewGroup, likeAnimation: Animation, menuController: MenuController):
            RecyclerView.ViewHolder {
        return BaseLikeAnimationFeedViewHolder(SubstanceFeedImageView(parent.context).apply { id = R.id.feed_view },
                likeAnimation,
                menuController)
    }

    /**
     * Video entries get their own holder class, BaseFeedVideoViewHolder, which takes the like
     * animation just as the image holder does.
     */
    override fun createFeedVideoViewHolder(parent: ViewGroup, likeAnimation: Animation, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedVideoViewHolder(SubstanceFeedVideoView(parent.context).apply { id = R.id.feed_view }, likeAnimation, menuController)
    }

    override fun createFeedMultipleViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedViewHolder(SubstanceFeedMultipleView(parent.context).apply { id = R.id.feed_view }, menuController)
    }

    override fun createFeedProductViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedViewHolder(SubstanceFeedProductView(parent.context).apply { id = R.id.feed_view }, menuController)
    }

    /**
     * Unlike every other BaseFeedViewHolder created here, this one passes false as a third
     * constructor argument.
     */
    override fun createFeedUnavailableViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedViewHolder(SubstanceFeedUnavailableView(parent.context).apply { id = R.id.feed_view }, menuController, false)
    }

    /**
     * The video-hosting view backs the YouTube entry type and uses a plain holder with no like
     * animation, unlike uploaded video.
     */
    override fun createFeedYoutubeViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedViewHolder(SubstanceFeedVideoHostingView(parent.context).apply { id = R.id.feed_view }, menuController)
    }

    override fun createFeedBookingViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedViewHolder(SubstanceFeedBookingView(parent.context).apply { id = R.id.feed_view }, menuController)
    }

    override fun createFeedEventViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedViewHolder(SubstanceFeedEventView(parent.context).apply { id = R.id.feed_view }, menuController)
    }

    /**
     * Styles the remove-attachment control: the button gets the Substance background, and the icon
     * keeps its existing drawable, which is colorized black rather than replaced.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)
        removeIcon.drawable.colorizeDrawable(Color.BLACK)
    }

    override fun createFeedCouponViewHolder(parent: ViewGroup, menuController: MenuController): RecyclerView.ViewHolder {
        return BaseFeedViewHolder(SubstanceFeedCouponView(parent.context).apply { id = R.id.feed_view }, menuController)
    }

    override fun getNewPostAttachmentLayoutRes() = newPostAttachmentLayoutRes

    /**
     * Returns a new SubstanceFeedSocialOptionsView, built from the given Context on each call and
     * typed as the base view.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView = SubstanceFeedSocialOptionsView(context)

}
