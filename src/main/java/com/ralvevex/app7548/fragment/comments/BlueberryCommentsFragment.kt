/*
 * Comments screen with its own layout, toolbar and status bar styling, and brand-tinted controls.
 * After the base setup, it tints the progress spinner, post button and show-more text. It then
 * keeps recoloring the post button as the comment text changes. getBaseFeedView picks a header
 * view from the feed model's numeric type. The two factories pass either a feed model or a gallery
 * item to the base class through the arguments bundle.
 */
package com.ralvevex.app7548.fragment.comments

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.recycler.adapter.comment.BlueberryCommentAdapter
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.model.feed.type
import com.ralvevex.app7548.util.listener.SimpleTextWatcher
import com.ralvevex.app7548.view.feed.BaseFeedView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryFeedBookingView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryFeedCouponView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryFeedEventView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryFeedImageView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryFeedMultipleView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryFeedProductView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryFeedTextOnlyView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryFeedUnavailableView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryFeedVideoHostingView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryFeedVideoView

class BlueberryCommentsFragment : BaseCommentsFragment() {

    /**
     * Each read of this property builds a new adapter; nothing here caches it.
     */
    override val commentAdapter: BlueberryCommentAdapter
        get() = BlueberryCommentAdapter(menuController)

    override val layoutRes: Int
        get() = R.layout.fragment_comments_blueberry

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class is set up first, then the status bar, colors and text listener are
        // applied on top.
        super.onViewCreated(view, savedInstanceState)

        val statusBar = view.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        paintViews()
        initTextChangeListener()
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {

            // Empty text gives the brand color, and any text gives blueberry blue. For example,
            // typing "a" turns the button blue, and deleting back to "" restores the brand color.
            // The context!! call throws if the fragment is detached.
            override fun afterTextChanged(s: Editable) {
                val color = if (s.length == 0) {
                    menuController.getBrandColor()
                } else {
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
                colorizeDrawable(postCommentView.drawable, color)
            }
        })
    }

    /**
     * One-time tint at view creation. The text listener later overrides the post button color as
     * the user types.
     */
    private fun paintViews() {
        val brandColor = menuController.getBrandColor()
        val indeterminateDrawable = progressBar.indeterminateDrawable
        colorizeDrawable(indeterminateDrawable, brandColor)
        val drawable = postCommentView.drawable
        colorizeDrawable(drawable, brandColor)
        showMore.setTextColor(brandColor)
    }

    /**
     * The type value depends on whether an account exists. Types 4 and 5 share the product view,
     * and types 7 and 11 share the video hosting view. Any other value throws
     * IllegalArgumentException.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        val baseFeedView: BaseFeedView
        val accountManager = menuController.getAccountManager()
        when (feedModel.type(accountManager.isAccountExist())) {
            0 -> baseFeedView = BlueberryFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> baseFeedView = BlueberryFeedImageView(context!!).setMenuController(menuController)
            2 -> baseFeedView = BlueberryFeedVideoView(context!!).setMenuController(menuController)
            3 -> baseFeedView = BlueberryFeedMultipleView(context!!).setMenuController(menuController)
            4, 5 -> baseFeedView = BlueberryFeedProductView(context!!).setMenuController(menuController)
            6 -> baseFeedView = BlueberryFeedUnavailableView(context!!).setMenuController(menuController)
            7, 11 -> baseFeedView = BlueberryFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> baseFeedView = BlueberryFeedBookingView(context!!).setMenuController(menuController)
            9 -> baseFeedView = BlueberryFeedEventView(context!!).setMenuController(menuController)
            10 -> baseFeedView = BlueberryFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
        return baseFeedView
    }

    companion object {

        val TAG: String = BlueberryCommentsFragment::class.java.simpleName!!

        /**
         * Stores the feed model as a Parcelable under EXTRA_FEED_MODEL for the base class to read.
         */
        @JvmStatic
        fun newInstance(feedModel: FeedModel) : BlueberryCommentsFragment {
            val fragment = BlueberryCommentsFragment()
            val args = Bundle()
            args.putParcelable(BaseCommentsFragment.EXTRA_FEED_MODEL, feedModel)
            fragment.arguments = args
            return fragment
        }

        /**
         * Stores the gallery item as a Serializable under EXTRA_GALLERY_ITEM instead of a feed
         * model.
         */
        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) : BlueberryCommentsFragment {
            val fragment = BlueberryCommentsFragment()
            val args = Bundle()
            args.putSerializable(BaseCommentsFragment.EXTRA_GALLERY_ITEM, galleryItem)
            fragment.arguments = args
            return fragment
        }
    }
}
