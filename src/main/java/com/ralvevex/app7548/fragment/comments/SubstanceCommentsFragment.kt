/*
 * Shows the comments for one feed post or gallery item in the Substance style. A factory stores
 * the item in the fragment arguments. The fragment then gives BaseCommentsFragment its Substance
 * layout and comment adapter, and links the Substance toolbar layout to the plain toolbar and the
 * menu controller. It picks a Substance feed view for the post from its numeric type, and sends
 * title changes to the custom toolbar layout.
 */
package com.ralvevex.app7548.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app7548.recycler.adapter.comment.SubstanceCommentAdapter
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.model.feed.type
import com.ralvevex.app7548.view.feed.BaseFeedView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app7548.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout
import com.ralvevex.app7548.util.extension.android.requireView

class SubstanceCommentsFragment : BaseCommentsFragment() {
    
    companion object {
        @JvmStatic
        fun newInstance(feedModel: FeedModel) = SubstanceCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_FEED_MODEL, feedModel)
            }
        }
        
        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) = SubstanceCommentsFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_GALLERY_ITEM, galleryItem)
            }
        }
    }
    
    /**
     * This is a custom getter with no backing field, so each read builds a new
     * SubstanceCommentAdapter; any code that needs one shared adapter must keep the instance it
     * first got.
     */
    override val commentAdapter: BaseCommentAdapter
        get() = SubstanceCommentAdapter(menuController)

    override val layoutRes: Int
        get() = R.layout.fragment_comments_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first so the base view setup is done before the Substance toolbar layout is
        // found and linked to the plain toolbar.
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, requireView().findViewById(R.id.substanceToolbar),
                toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The toolbar layout is looked up again on every call, so this only works while the
        // fragment's view exists.
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    // Feed type codes: 0 text, 1 image, 2 video, 3 multiple, 4/5 product, 6 unavailable,
    // 7/11 video hosting, 8 booking, 9 event, 10 coupon
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView =
            when (feedModel.type(menuController.accountManager.isAccountExist())) {
                // The type also depends on whether an account exists, so that flag can change
                // which view a post gets. For example, type 5 gives a product view, while 12 falls
                // to else and throws. Every branch uses context!!, which throws if the fragment is
                // not attached.
                0 -> SubstanceFeedTextOnlyView(context!!).setMenuController(menuController)
                1 -> SubstanceFeedImageView(context!!).setMenuController(menuController)
                2 -> SubstanceFeedVideoView(context!!).setMenuController(menuController)
                3 -> SubstanceFeedMultipleView(context!!).setMenuController(menuController)
                4, 5 -> SubstanceFeedProductView(context!!)
                        .setMenuController(menuController)
                6 -> SubstanceFeedUnavailableView(context!!)
                        .setMenuController(menuController)
                7, 11 -> SubstanceFeedVideoHostingView(context!!)
                        .setMenuController(menuController)
                8 -> SubstanceFeedBookingView(context!!).setMenuController(menuController)
                9 -> SubstanceFeedEventView(context!!).setMenuController(menuController)
                10 -> SubstanceFeedCouponView(context!!).setMenuController(menuController)
                
                else -> throw IllegalArgumentException("Feed type is not support")
            }
}
