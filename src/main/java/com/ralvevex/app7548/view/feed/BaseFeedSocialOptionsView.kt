/*
 * Shows a feed item's like, comment and share controls in a layout chosen by a subclass, and keeps
 * their labels and like icon in step with a bound FeedModel. Callers configure it through the
 * chained setters, then call bindModel before any tap, because the click handlers read the model
 * and the menu controller without checks. Like and share taps post events on the default EventBus.
 * The likes label and the comments button navigate through the menu controller.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.preventMultipleClick
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.listener.SimpleAnimationListener

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

abstract class BaseFeedSocialOptionsView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr)   {
    
    private lateinit var menuController: MenuController
    private lateinit var likeButton: LinearLayout
    private lateinit var likeIcon: ImageView
    private lateinit var likeTitle: TextView
    private lateinit var commentsButton: LinearLayout
    private lateinit var commentsTitle: TextView
    private lateinit var shareButton: View

    private lateinit var feedModel: FeedModel

    private lateinit var bounceAnimation: Animation

    /**
     * Optional pair: the overlay animation only runs, or is cancelled, when both this and
     * animatedLikeView are set.
     */
    private var likeAnimation: Animation? = null
    private var animatedLikeView: ImageView? = null
    
    init {
        // Inflation runs here, during superclass construction, so the subclass's getLayoutId is
        // called before the subclass's own initializers have run.
        inflate(context, getLayoutId(), this)
        
        likeButton = findViewById(R.id.like_button)
        likeIcon = findViewById(R.id.like_button_icon)
        likeTitle = findViewById(R.id.like_button_title)
        commentsButton = findViewById(R.id.comments_button)
        commentsTitle = findViewById(R.id.comments_count)
        shareButton = findViewById(R.id.share_button)

        // Tapping the count text opens the likes list instead of toggling the like. Like every
        // handler here, it needs menuController and feedModel to be set first.
        likeTitle.setOnClickListener {
            menuController.navigationController.goFeedLikes(feedModel.id)
        }

        likeButton.setOnClickListener { onLikeClicked() }
        shareButton.setOnClickListener { onShareClicked() }
        
        commentsButton.setOnClickListener {
            menuController.navigationController.goComments(feedModel)
        }

        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    }

    fun setAnimatedLikeView(animatedLikeView: ImageView): BaseFeedSocialOptionsView {
        this.animatedLikeView = animatedLikeView
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation?): BaseFeedSocialOptionsView {
        this.likeAnimation = likeAnimation
        return this
    }

    fun setMenuController(menuController: MenuController): BaseFeedSocialOptionsView {
        this.menuController = menuController
        return this
    }

    fun setCommentsAndLikeVisibility(isVisible: Boolean): BaseFeedSocialOptionsView {
        likeButton.setVisible(isVisible)
        commentsButton.setVisible(isVisible)
        return this
    }

    /**
     * Stops any overlay animation left over from an earlier binding, which matters when the view
     * is reused for another item.
     */
    fun bindModel(model: FeedModel) {
        this.feedModel = model
        syncUiWithModel()
        cancelLikeAnimation()
    }

    private fun onLikeClicked() {
        likeButton.preventMultipleClick()

        likeIcon.startAnimation(bounceAnimation)

        // The bound FeedModel object is changed in place, so it carries the new state itself.
        feedModel.isLiked = !feedModel.isLiked

        // The event is posted after isLiked flips but before likesCount changes.
        EventBus.getDefault().post(FeedLikeEvent(feedModel))

        // Example: 5 likes and not liked becomes liked with 6 likes and plays the overlay. A
        // second tap returns to 5 without the overlay.
        if (feedModel.isLiked) {
            feedModel.likesCount += 1
            startLikeAnimation()
        } else {
            feedModel.likesCount -= 1
        }

        syncUiWithModel()
    }

    private fun onShareClicked() {
        shareButton.preventMultipleClick()
        EventBus.getDefault().post(FeedShareEvent(feedModel))
    }

    private fun startLikeAnimation() {
        if (likeAnimation != null && animatedLikeView != null) {
            // Each call installs a new listener that replaces the earlier one, so the overlay is
            // visible only while the animation runs.
            likeAnimation?.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationStart(animation: Animation?) {
                    animatedLikeView?.setVisible(true)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    animatedLikeView?.setVisible(false)
                }
            })
            animatedLikeView?.startAnimation(likeAnimation)
        }
    }

    private fun cancelLikeAnimation() {
        if (likeAnimation != null && animatedLikeView != null) {
            likeAnimation?.cancel()
            animatedLikeView?.apply {
                clearAnimation()
                setVisible(false)
            }
        }
    }

    private fun syncUiWithModel() {
        val resources = commentsTitle.resources
        val comments = feedModel.commentsCount
        // The count chooses the plural form and is also passed as the format argument.
        commentsTitle.text = resources.getQuantityString(R.plurals.COMMENT, comments, comments)
        val likes = feedModel.likesCount
        likeTitle.text = resources.getQuantityString(R.plurals.LIKE, likes, likes)

        likeIcon.setImageResource(if (feedModel.isLiked) {
            getLikedDrawable()
        } else {
            getUnlikedDrawable()
        })
        Timber.d("likes text: ${likeTitle.text}, comments text: ${commentsTitle.text}")
    }

    /**
     * Called from init while the superclass is being constructed.
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * Drawable resource ids for the icon in each like state, chosen in syncUiWithModel.
     */
    abstract fun getLikedDrawable(): Int

    abstract fun getUnlikedDrawable(): Int
}
