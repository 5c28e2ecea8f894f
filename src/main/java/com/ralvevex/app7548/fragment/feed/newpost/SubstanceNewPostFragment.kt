/*
 * Substance-styled new-post screen: it lays attachments out in a two-column grid and uses its own
 * layout and send icon. It sets its title through a SubstanceToolbarLayout found inside the
 * fragment view, not through the standard toolbar.
 */
package com.ralvevex.app7548.fragment.feed.newpost

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.feed.BaseNewPostOgView
import com.ralvevex.app7548.view.feed.substance.SubstanceNewPostPostOgView
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceNewPostFragment : BaseNewPostFragment() {

    companion object {
        /**
         * The !! asserts a non-null simple name, which also serves as the Timber tag.
         */
        val TAG = SubstanceNewPostFragment::class.java.simpleName!!

        private const val ATTACHMENT_COLUMN_COUNT = 2

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): SubstanceNewPostFragment {
            val fragment = SubstanceNewPostFragment()
            val args = Bundle()
            args.putParcelable(EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutRes = R.layout.fragment_new_post_substance

    override fun createLayoutManager() = GridLayoutManager(context, ATTACHMENT_COLUMN_COUNT)

    /**
     * This is a getter, so each read creates a new SubstanceNewPostPostOgView and needs an
     * attached context.
     */
    override val ogView: BaseNewPostOgView
        get() = SubstanceNewPostPostOgView(context!!)

    /**
     * The icon and the custom toolbar are set up before super.onViewCreated runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.v(TAG, "onViewCreated")
        sendImage.setImageResource(R.drawable.ic_feed_post_substance)
        val substanceToolbar = this.view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        // The toolbar is looked up on every call, and view!! throws when there is no fragment
        // view, so this may only be called while the fragment has a view.
        val substanceToolbar = view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        substanceToolbar.setTitle(title)
    }
}
