/*
 * Drives the user's own feed list: it loads the list page by page through requestManager, toggles
 * likes, deletes entries and shares them, and reports each outcome to the view. Every network
 * request's subscriber goes through addSubscription, so the base presenter holds it. lastId
 * carries the id of the last loaded item into the next page request and is cleared when a
 * non-paginated load starts. The ShareHelper created by shareFeed is kept, so later onPause and
 * permission-result calls reach the share in progress.
 */
package com.ralvevex.app7548.fragment.history.myfeedlist

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.ShareHelper
import com.ralvevex.app7548.util.extension.model.feed.descriptionByType
import com.ralvevex.app7548.util.extension.model.feed.firstAttachment
import okhttp3.ResponseBody
import timber.log.Timber

class MyFeedListPresenter(
        private val view: MyFeedListContract.View,
        menuController: MenuController
) : MyFeedListContract.Presenter() {

    /**
     * Read once at construction from the menu controller; appBrand is passed to every ShareHelper
     * and appSettings supplies the share-link config.
     */
    private val requestManager = menuController.requestManager
    private val appBrand = menuController.appConfigStorage().appBrand()
    private val appSettings = menuController.appConfigStorage().appSettings()

    /**
     * Holds only the latest share, since each shareFeed replaces it; while it is null, onPause and
     * permission results do nothing.
     */
    private var shareHelper : ShareHelper? = null

    /**
     * Paging cursor: the id of the last feed item received; null makes the next request start from
     * the first page.
     */
    private var lastId : Int? = null

    override fun onPause() {
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    /**
     * A share that waited for the storage permission goes on with its result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike")
        val subscriber = ToggleLikeSubscriber(requestManager)
        addSubscription(subscriber)
        // The subscriber is passed the adapter along with the feed; any error it reports goes to
        // the view's error display.
        subscriber.request(feed, adapter, { errorId, errorMsg -> view.showErrorMessage(errorId, errorMsg) })
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        Timber.d("shareFeed")
        val sharedText = getSharedText(feed)
        val attachment = feed.firstAttachment()
        // A new helper is made per share, so onPause and permission results act only on the most
        // recent one.
        shareHelper = ShareHelper(fragment, sharedText, attachment, requestManager, appBrand)
        shareHelper?.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.d("requestFeedDelete")
        addSubscription(requestManager.deleteFeed(feed.id, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                // Only on success is the view told which feed was removed.
                view.onFeedDeleted(feed)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMessage: String?) {
                view.showErrorMessage(errorId, errorMessage!!)
            }
        }))
    }

    private fun getSharedText(feedModel: FeedModel): String {
        val descriptionText = feedModel.descriptionByType()
        // The shared text is the type-based description, a newline, then the link built from the
        // id; for id 42 that is the description followed by the link for "42" on the next line.
        val shareStringUrl = ShareHelper.getFeedShareLink(appSettings.shareConfig, feedModel.id.toString())
        return "${descriptionText}\n$shareStringUrl"
    }

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")
        // A fresh load drops the cursor so the list starts over, while pagination keeps the
        // previous lastId.
        if(!isPagination) lastId = null
        val subscriber = object : ResponseSubscriber<PaginationResponse<FeedModel>>() {
            override fun onSuccess(response: PaginationResponse<FeedModel>) {
                Timber.d("requestUserFeedList, onSuccess")
                response.data?.let {
                    // A null or empty page leaves lastId unchanged; a page ending with id 120
                    // makes the next paginated request pass 120.
                    if (it.isNotEmpty()) lastId = it.last().id
                }
                view.onFeedPaginationInfoResponseSuccess(response, isPagination)
                view.hideLoading()
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMessage: String?) {
                Timber.e("requestUserFeedList, onError")
                view.showErrorMessage(errorId, errorMessage!!)
                view.hideLoading()
            }
        }
        // lastId is read here, after any reset above, so a fresh load always sends null.
        addSubscription(requestManager.getMyFeedPaginationInfo(lastId, null, subscriber))
    }
}
