/*
 * A comment row's like and share controls, driven by a LikableAndSharableViewModel. The init block
 * inflates the layout and wires both buttons. bindEntity must run before any click, because the
 * handlers dereference the model with !!. A like click toggles the model's liked flag and redraws
 * the label and icon. Only when liked becomes true does it play an appear animation on an overlay
 * image registered earlier through setAnimatedLikeView.
 */
package com.ralvevex.app7548.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.comments.LikableAndSharableViewModel
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.listener.SimpleAnimationListener
import com.ralvevex.app7548.util.preventMultipleClick

class CommentSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val likeButton: View by view(R.id.like_button)
    private val likeButtonIcon: ImageView by view(R.id.like_button_icon)
    private val likeButtonText: TextView by view(R.id.like_button_title)
    private val shareButton: View by view(R.id.share_button)
    private var animatedLikeView: android.widget.ImageView? = null
    /**
     * Played on the button itself on every like click, whether liking or unliking.
     */
    private val bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    private val likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
    private var viewModel: LikableAndSharableViewModel? = null

    init {
        // The child views read by the delegated properties live in this layout, so it is inflated
        // before the listeners reach them.
        View.inflate(context, R.layout.gallery_social_options_layout, this)
        likeButton.setOnClickListener { onLikeClicked() }
        shareButton.setOnClickListener { onShareClicked() }
    }

    fun setAnimatedLikeView(animatedLikeView: ImageView) {
        this.animatedLikeView = animatedLikeView
    }

    fun bindEntity(viewModel: LikableAndSharableViewModel) {
        this.viewModel = viewModel

        syncLikeState()
        // Clears any overlay animation still running from the previous binding, so a reused view
        // starts with the overlay hidden.
        cancelLikeAnimation()
    }

    private fun onLikeClicked() {
        likeButton.preventMultipleClick()

        likeButton.startAnimation(bounceAnimation)
        // The flag is flipped before syncLikeState, so the label shows whatever getLikesCount
        // returns after the toggle.
        viewModel!!.liked = !viewModel!!.liked
        syncLikeState()

        if (viewModel!!.liked) {
            startLikeAnimation()
        }
    }

    private fun onShareClicked() {
        shareButton.preventMultipleClick()
        viewModel!!.share()
    }

    private fun startLikeAnimation() {
        animatedLikeView?.let {
            it.visibility = View.VISIBLE
            // The listener is set again on every start; it hides the overlay once the animation
            // ends, so the overlay only flashes.
            likeAnimation.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    animatedLikeView!!.visibility = View.INVISIBLE
                }
            })
            animatedLikeView!!.startAnimation(likeAnimation)
        }
    }

    private fun cancelLikeAnimation() {
        animatedLikeView?.let {
            likeAnimation.cancel()
            it.clearAnimation()
            it.visibility = View.INVISIBLE
        }
    }

    private fun syncLikeState() {
        with (viewModel!!.getLikesCount()) {
            // A zero count shows the plain LIKE string; otherwise the count is both the plural
            // quantity and the format argument, so 3 picks the form for 3 and prints 3.
            likeButtonText.text = if (this == 0) {
                resources.getString(R.string.LIKE)
            } else {
                resources.getQuantityString(R.plurals.LIKE, this, this)
            }
        }
        likeButtonIcon.setImageResource(if (viewModel!!.liked) R.drawable.ic_feed_liked else R.drawable.ic_feed_unliked)
    }
}
