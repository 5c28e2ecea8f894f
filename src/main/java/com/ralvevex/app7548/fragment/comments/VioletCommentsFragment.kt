/*
 * Shows the comments for one feed post or gallery item in the Violet style. The factories put the
 * item into the fragment arguments. The fragment then gives BaseCommentsFragment its layout and
 * one cached comment adapter. When the view is created, it styles the toolbar and status bar,
 * tints the progress bar, send icon and show-more text with the brand color, and adds row
 * dividers. A text watcher keeps the send icon's tint in step with whether the comment box is
 * empty, and getBaseFeedView picks a Violet feed view from the post's numeric type.
 */
package com.ralvevex.app7548.fragment.comments

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.text.Editable
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app7548.recycler.adapter.comment.VioletCommentAdapter
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.model.feed.type
import com.ralvevex.app7548.util.listener.SimpleTextWatcher
import com.ralvevex.app7548.view.feed.BaseFeedView
import com.ralvevex.app7548.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app7548.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app7548.view.feed.violet.VioletFeedEventView
import com.ralvevex.app7548.view.feed.violet.VioletFeedImageView
import com.ralvevex.app7548.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app7548.view.feed.violet.VioletFeedProductView
import com.ralvevex.app7548.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app7548.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app7548.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app7548.view.feed.violet.VioletFeedVideoView
import com.ralvevex.app7548.util.extension.android.requireView

class VioletCommentsFragment : BaseCommentsFragment() {
    
    companion object {
        val TAG = "VioletCommentsFragment"
        
        @JvmStatic
        fun newInstance(feedModel: FeedModel): VioletCommentsFragment = VioletCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_FEED_MODEL, feedModel)
            }
        }
        
        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): VioletCommentsFragment = VioletCommentsFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_GALLERY_ITEM, galleryItem)
            }
        }
    }
    
    @LayoutRes
    override val layoutRes = R.layout.fragment_comments_violet
    
    /**
     * lazy builds the adapter on the first read and returns that same instance on every later
     * read, unlike a plain getter.
     */
    override val commentAdapter: BaseCommentAdapter by lazy { VioletCommentAdapter(menuController) }
    
    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first so the base views exist. paintViews then gives the send icon its
        // starting brand tint, which the text listener added next changes as the user types.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar,
                requireView().findViewById(R.id.statusBar))
        paintViews()
        initTextChangeListener()
        // Adds a vertical divider between comment rows in the list.
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }
    
    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            // Runs after every edit. An empty box, for example after the last character is
            // deleted, sets the icon back to the brand color, and any text makes it blueberry
            // blue; context!! throws if the fragment has been detached.
            override fun afterTextChanged(s: Editable) {
                postCommentView.drawable.colorizeDrawable(if (s.isEmpty()) menuController.brandColor
                else ContextCompat.getColor(context!!, R.color.blueberry_blue_color))
            }
        })
    }
    
    private fun paintViews() {
        // The brand color is read once and applied to all three views each time the view is
        // created.
        val brandColor = menuController.brandColor
        progressBar.indeterminateDrawable.colorizeDrawable(brandColor)
        postCommentView.drawable.colorizeDrawable(brandColor)
        showMore.setTextColor(brandColor)
    }
    
    // Feed type codes: 0 text, 1 image, 2 video, 3 multiple, 4/5 product, 6 unavailable,
    // 7/11 video hosting, 8 booking, 9 event, 10 coupon
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView =
            when (feedModel.type(menuController.accountManager.isAccountExist())) {
                // This uses the same type mapping as the Substance style, with whether an account
                // exists feeding into the type. Types 4 and 5 share the product view and 7 and 11
                // the video hosting view. Any other value, such as 12, throws
                // IllegalArgumentException.
                0 -> VioletFeedTextOnlyView(context!!).setMenuController(menuController)
                1 -> VioletFeedImageView(context!!).setMenuController(menuController)
                2 -> VioletFeedVideoView(context!!).setMenuController(menuController)
                3 -> VioletFeedMultipleView(context!!).setMenuController(menuController)
                4, 5 -> VioletFeedProductView(context!!)
                        .setMenuController(menuController)
                6 -> VioletFeedUnavailableView(context!!).setMenuController(menuController)
                7, 11 -> VioletFeedVideoHostingView(context!!).setMenuController(menuController)
                8 -> VioletFeedBookingView(context!!).setMenuController(menuController)
                9 -> VioletFeedEventView(context!!).setMenuController(menuController)
                10 -> VioletFeedCouponView(context!!).setMenuController(menuController)
                
                else -> throw IllegalArgumentException("Feed type is not supported")
            }
}
