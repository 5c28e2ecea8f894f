/*
 * Contract between a news-feed screen and its presenter. The View side receives page results,
 * request errors, deletions and single-item updates (new post, owner data, comment count, edited
 * post). It also serves as a swipe-to-refresh listener, a pagination list view and a drawer-option
 * holder. The screen calls the abstract Presenter to load pages, toggle likes, share, delete and
 * poll for pending local changes through the tryGet methods. It also forwards pause and
 * permission-result events to the Presenter.
 */
package com.ralvevex.app7548.fragment.feed.newsfeed

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.db.model.feed.RCommentCounterModel
import com.ralvevex.app7548.db.model.feed.REditOwnerModel
import com.ralvevex.app7548.fragment.BasePaginationListView
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.feed.EditFeedModel
import com.ralvevex.app7548.model.feed.FeedModel

interface BaseNewsFeedContract {

    interface View : OnDrawerOptionEnabled,
            SwipeRefreshLayout.OnRefreshListener,
            BasePaginationListView {

        /**
         * isPagination tells the view whether this response continues the list or is a fresh first
         * page.
         */
        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>,
                                                isPagination: Boolean)

        /**
         * errorId and errorMsg may each be null, and the exception carries the failure itself.
         */
        fun onFeedListRequestError(exception: RetrofitException,
                                   errorId: Int?,
                                   errorMsg: String?)

        fun onFeedDeleted(feed: FeedModel)
        fun addNewFeed(feed: FeedModel)
        fun updateOwnerData(rEditOwnerModel: REditOwnerModel)
        fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel)
        fun editFeed(editFeedModel: EditFeedModel)
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun canUserPostFeed(): Boolean
        abstract fun requestFeedPaginationInfo(isPagination: Boolean)
        /**
         * The adapter is passed on to the like request along with the feed.
         */
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        abstract fun requestFeedDelete(feed: FeedModel)
        abstract fun serverScreenTitle(): String
        /**
         * The tryGet methods each check for one kind of pending local change and push it to the
         * view if present.
         */
        abstract fun tryGetIncomingPost()
        abstract fun tryGetEditedOwnerModel()
        abstract fun tryGetCommentsCounter()
        abstract fun tryGetEditFeed()
        abstract fun onPause()
        /**
         * This lets a share waiting on a permission receive the result.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
    }
}
