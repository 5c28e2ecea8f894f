/*
 * Declares the calls the own-posts tab and its presenter make on each other: paged loading with an
 * isPagination flag, like toggling, sharing and deleting. The fragment also forwards its pause and
 * permission-result calls through the presenter half.
 */
package com.ralvevex.app7548.fragment.history.myfeedlist

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.BasePaginationListView
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.feed.FeedModel

/**
 * Contract between the profile's own posts tab and its presenter.
 */
interface MyFeedListContract {

    interface View : BasePaginationListView {
        /**
         * isPagination echoes the request's flag; false means the list starts again.
         */
        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean)
        /**
         * Receives the post the delete was requested for, so the view can remove that post.
         */
        fun onFeedDeleted(feed: FeedModel)
        fun showErrorMessage(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestUserFeedList(isPagination: Boolean)
        /**
         * The adapter comes with the post, so the presenter works with the list's adapter
         * directly.
         */
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        abstract fun requestFeedDelete(feed: FeedModel)
        /**
         * Called from the fragment's own onPause.
         */
        abstract fun onPause()
        /**
         * Receives only the request code and grant results; the permission names are not passed
         * along.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
    }
}
