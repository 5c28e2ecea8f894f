/*
 * Shows a list of feed posts in a RecyclerView, picking a holder layout per post kind from a
 * template that each subclass supplies. getItemViewType maps each post to a view-type id,
 * onCreateViewHolder turns that id into a holder from the template, and bind fills it from the
 * shared feeds list. The public update methods change that list and then send the matching notify
 * call, so positions given to RecyclerView match the list. Bind calls that carry payloads skip the
 * full bind and only start or stop playback.
 */
package com.ralvevex.app7548.recycler.adapter.feed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.db.model.feed.RCommentCounterModel
import com.ralvevex.app7548.db.model.feed.REditOwnerModel
import com.ralvevex.app7548.model.eventbus.feed.FeedFocusLostEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedFocusReachedEvent
import com.ralvevex.app7548.model.feed.EditFeedModel
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app7548.recycler.holder.feed.BaseFeedViewHolder
import com.ralvevex.app7548.recycler.holder.feed.PlayableViewHolder
import com.ralvevex.app7548.util.extension.model.feed.isSingleVideo
import com.ralvevex.app7548.util.extension.model.feed.type

abstract class BaseFeedAdapter(context: Context, protected val menuController: MenuController)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One animation instance is loaded once and handed to every image and video holder this
     * adapter creates.
     */
    private val likeAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
    private val feeds = ArrayList<FeedModel>()
    /**
     * This single array belongs to the adapter and is passed with the position to every holder's
     * bind, so it is not tied to any one recycled holder.
     */
    private val collapseStatus = SparseBooleanArray()
    /**
     * getFeedTemplate runs here while the base class is still being built, before any subclass
     * property is set, so overrides may only use menuController.
     */
    private val template: AbstractFeedTemplate = getFeedTemplate()

    val isFeedListEmpty: Boolean
        get() = feeds.isEmpty()

    override fun getItemCount(): Int {
        return feeds.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The kind of a post depends on whether an account exists, so the same post can get a
        // different view type once the account state changes.
        when (item.type(menuController.accountManager.isAccountExist)) {
            FeedModel.FeedType.TEXT_ONLY -> return VIEW_TYPE_TEXT_ONLY
            FeedModel.FeedType.IMAGE -> return VIEW_TYPE_IMAGE
            FeedModel.FeedType.VIDEO -> return VIEW_TYPE_VIDEO
            FeedModel.FeedType.MULTIPLE -> return VIEW_TYPE_MULTIPLE
            FeedModel.FeedType.PRODUCT_IMAGE -> return VIEW_TYPE_PRODUCT_IMAGE
            FeedModel.FeedType.PRODUCT_VIDEO -> return VIEW_TYPE_PRODUCT_VIDEO
            FeedModel.FeedType.EVENT -> return VIEW_TYPE_EVENT
            FeedModel.FeedType.UNAVAILABLE -> return VIEW_TYPE_UNAVAILABLE
            FeedModel.FeedType.YOUTUBE -> return VIEW_TYPE_YOUTUBE
            FeedModel.FeedType.BOOKING -> return VIEW_TYPE_BOOKING
            FeedModel.FeedType.COUPON -> return VIEW_TYPE_COUPON
            FeedModel.FeedType.YOUKU -> return VIEW_TYPE_YOUKU
            else -> throw IllegalStateException("Unknown item type for $item")
        }
    }

    /**
     * Product image and product video posts share one product holder, so both ids must lead to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TEXT_ONLY -> template.createFeedTextOnlyViewHolder(parent, menuController)
            VIEW_TYPE_IMAGE -> template.createFeedImageViewHolder(parent, likeAnimation, menuController)
            VIEW_TYPE_VIDEO -> template.createFeedVideoViewHolder(parent, likeAnimation, menuController)
            // Youku posts share the YouTube holder
            VIEW_TYPE_YOUTUBE, VIEW_TYPE_YOUKU -> template.createFeedYoutubeViewHolder(parent, menuController)
            VIEW_TYPE_MULTIPLE -> template.createFeedMultipleViewHolder(parent, menuController)
            VIEW_TYPE_PRODUCT_IMAGE, VIEW_TYPE_PRODUCT_VIDEO -> template.createFeedProductViewHolder(parent, menuController)
            VIEW_TYPE_EVENT -> template.createFeedEventViewHolder(parent, menuController)
            VIEW_TYPE_BOOKING -> template.createFeedBookingViewHolder(parent, menuController)
            VIEW_TYPE_UNAVAILABLE -> template.createFeedUnavailableViewHolder(parent, menuController)
            VIEW_TYPE_COUPON -> template.createFeedCouponViewHolder(parent, menuController)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    abstract fun getFeedTemplate(): AbstractFeedTemplate

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A non-empty payload list means only a focus change, so the holder is not rebound; an
        // empty list does a full bind.
        if (payloads.isNotEmpty()) {
            dispatchEvents(holder, position, payloads)
        } else {
            bind(holder, position)
        }
    }

    private fun getItem(position: Int): FeedModel {
        return feeds[position]
    }

    private fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws if the template returns a holder that is not a BaseFeedViewHolder.
        val baseFeedViewHolder = holder as BaseFeedViewHolder
        baseFeedViewHolder.bind(getItem(position), collapseStatus, position)
        // Video holders are marked not recyclable, so RecyclerView will not reuse them for other
        // items.
        if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            baseFeedViewHolder.setIsRecyclable(false)
        }
    }

    // Focus events start or stop playback, only for single-video feeds
    private fun dispatchEvents(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): PlayableViewHolder? {
        // Holders that cannot play get a null result and no action.
        val vh = holder as? PlayableViewHolder

        val items = ArrayList<Any>()

        vh?.let {
            for (payload in payloads) {
                // Payloads are kept only when the post is a single video, so for any other post
                // none of them are handled.
                if (getItem(position).isSingleVideo()) {
                    items.add(payload)
                }
            }

            for (payload in items) {
                // Payloads that are neither focus event are ignored.
                if (payload is FeedFocusReachedEvent) {
                    vh.play()
                } else if (payload is FeedFocusLostEvent) {
                    vh.stop()
                }
            }
        }

        return vh
    }

    fun deleteFeed(feed: FeedModel) {
        // indexOf matches by equals, so only the first equal post is removed, and nothing happens
        // if none matches.
        val i = feeds.indexOf(feed)
        if (i != -1) {
            feeds.removeAt(i)
            notifyItemRemoved(i)
        }
    }

    fun updateFeeds(modelList: List<FeedModel>, isPagination: Boolean) {
        if (!isPagination) {
            feeds.clear()
            feeds.addAll(modelList)
            notifyDataSetChanged()
        } else {
            feeds.addAll(modelList)
            val positionStart = feeds.size - modelList.size
            notifyItemRangeInserted(positionStart, modelList.size)
        }
    }

    fun updateFieldsIfNeed(editOwnerModel: REditOwnerModel?): REditOwnerModel? {
        if (editOwnerModel == null) {
            return null
        }
        // Every post whose owner id matches is updated, and a name or photo that is null leaves
        // the old value in place.
        for (feedModel in feeds.filter { feedModel -> feedModel.feedOwner?.id() == editOwnerModel.id }) {
            val feedOwner = feedModel.feedOwner
            if (feedOwner != null) {
                val ownerName = editOwnerModel.name
                if (ownerName != null) {
                    feedOwner.setUserName(ownerName)
                }
                val imageName = editOwnerModel.photo
                if (imageName != null) {
                    feedOwner.setImageName(imageName)
                }
                notifyItemChanged(feeds.indexOf(feedModel))
            }
        }
        return editOwnerModel
    }

    // The new feed goes right after the fixed ones
    fun addNewFeed(newFeed: FeedModel): Unit? {
        // The insert index is the first post that is not fixed. For example, [fixed, fixed,
        // normal] puts the new post at 2. If the list is empty or every post is fixed, nothing is
        // added and null is returned.
        return feeds.firstOrNull { !it.isFixed }?.let { fixedFeed ->
            val fixedFeedIndex = feeds.indexOf(fixedFeed)
            feeds.add(fixedFeedIndex, newFeed)
            notifyItemInserted(fixedFeedIndex)
        }
    }

    fun editFeed(feedModel: EditFeedModel): FeedModel? {
        // Only the first post with that id is changed; the result is that post, or null if no post
        // has the id.
        feeds.firstOrNull { it.id == feedModel.id }?.let {
            it.description = feedModel.text
            it.attachments = feedModel.attachments

            val editedFeedPosition = feeds.indexOf(it)
            notifyItemChanged(editedFeedPosition)

            return it
        }
        return null
    }

    /**
     * Returns null when the post is not in the list. Unlike deleteFeed, it redraws the whole list
     * instead of animating a single removal.
     */
    fun onFeedDeleted(feedModel: FeedModel): Unit? {
        val feedIndex = feeds.indexOf(feedModel)
        if (feedIndex == -1) {
            return null
        }
        feeds.removeAt(feedIndex)
        notifyDataSetChanged()
        return Unit
    }

    fun updateCommentCounter(commentCounter: RCommentCounterModel?): Unit? {
        // A null counter returns null. Otherwise every post with the matching id gets the new
        // count and is redrawn.
        return commentCounter?.let {
            feeds.filter { itFeed ->
                itFeed.id == it.feedId
            }.forEach { feed ->
                feed.commentsCount = it.commentCount
                notifyItemChanged(feeds.indexOf(feed))
            }
        }
    }

    /**
     * RecyclerView keeps holders in pools by these ids, so each one must stay distinct.
     */
    companion object {
        private const val VIEW_TYPE_TEXT_ONLY = 1
        private const val VIEW_TYPE_IMAGE = 2
        private const val VIEW_TYPE_VIDEO = 3
        private const val VIEW_TYPE_MULTIPLE = 4
        private const val VIEW_TYPE_PRODUCT_IMAGE = 5
        private const val VIEW_TYPE_PRODUCT_VIDEO = 6
        private const val VIEW_TYPE_UNAVAILABLE = 7
        private const val VIEW_TYPE_EVENT = 8
        private const val VIEW_TYPE_YOUTUBE = 9
        private const val VIEW_TYPE_BOOKING = 10
        private const val VIEW_TYPE_COUPON = 11
        private const val VIEW_TYPE_YOUKU = 12
    }
}
