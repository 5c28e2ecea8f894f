/*
 * Implements the news-feed presenter: requests go through the menu controller's request manager,
 * and results are pushed back to the view. Feed paging keeps a cursor, lastId, which is set to the
 * id of the last item of each non-empty page and cleared for a fresh load. Each of the four tryGet
 * methods lazily opens its own local repository and registers it with addCloseable. It then hands
 * that repository's first pending record to the view and removes it, so later calls do not deliver
 * it again. Sharing keeps the latest ShareHelper, so onPause can cancel its task and
 * onRequestPermissionsResult can forward to it and then drop it.
 */
package com.ralvevex.app7548.fragment.feed.newsfeed

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.db.repository.feed.CommentCounterRepository
import com.ralvevex.app7548.db.repository.feed.EditFeedRepository
import com.ralvevex.app7548.db.repository.feed.EditOwnerRepository
import com.ralvevex.app7548.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.settings.AppSettings
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.util.ShareHelper
import com.ralvevex.app7548.util.extension.model.feed.descriptionByType
import com.ralvevex.app7548.util.extension.model.feed.firstAttachment
import okhttp3.ResponseBody
import timber.log.Timber

class BaseNewsFeedPresenter(
        private val view: BaseNewsFeedContract.View,
        menuController: MenuController
) : BaseNewsFeedContract.Presenter() {

    private val requestManager = menuController.getRequestManager()
    private val appBrand = menuController.appConfigStorage().appBrand()
    private val appSettings: AppSettings = menuController.appConfigStorage().appSettings()
    /**
     * The title is looked up once at construction, and serverScreenTitle() returns this same
     * string.
     */
    private val serverScreenTitle: String = menuController
            .menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.FEED)
    /**
     * Paging cursor: null requests the first page, otherwise it holds the id of the last item
     * received.
     */
    private var lastId : Int? = null
    private var incomingFeedRepository: IncomingFeedRepository? = null
    private var editFeedRepository: EditFeedRepository? = null
    private var editOwnerRepository: EditOwnerRepository? = null
    private var commentCounterRepository: CommentCounterRepository? = null
    /**
     * Holds the share in progress; each shareFeed call replaces it, and a permission result clears
     * it.
     */
    private var shareHelper: ShareHelper? = null

    override fun onPause() {
        Timber.v(TAG, "onPause")
        // Does nothing when no share has been started.
        shareHelper?.attemptCancelTask()
    }

    override fun shareFeed(fragment: Fragment, model: FeedModel) {
        Timber.v(TAG, "shareFeed")
        val shareText = getSharedText(model)
        val attachment = model.firstAttachment()
        shareHelper = ShareHelper(fragment, shareText, attachment, requestManager, appBrand)
        shareHelper!!.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.v(TAG, "requestFeedDelete")
        val subscriber = object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(value: ResponseBody) {
                view.onFeedDeleted(feed)
            }

            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                view.showErrorMessage(errorId, errorMsg)
            }
        }
        // On success the view is told the feed was deleted; on failure only the error id and
        // message are shown.
        addSubscription(requestManager.deleteFeed(feed.id, subscriber))
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.v(TAG, "requestToggleLike")
        // Each toggle gets a new subscriber, which is added to the subscriptions before its
        // request starts.
        val subscriber = ToggleLikeSubscriber(requestManager)
        addSubscription(subscriber)
        subscriber.request(feed, adapter) { errorTitle: Int?, errorMsg: String? ->
            view.showErrorMessage(errorTitle, errorMsg)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.v(TAG, "onRequestPermissionsResult")
        // Only the helper from the latest shareFeed call gets the result, and it is then dropped,
        // so a later result with no new share does nothing.
        if (shareHelper != null) {
            shareHelper!!.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }


    override fun tryGetIncomingPost() {
        // The repository is opened on first use and registered with addCloseable, and later calls
        // reuse it.
        if (incomingFeedRepository == null) {
            incomingFeedRepository = IncomingFeedRepository()
            addCloseable(incomingFeedRepository!!)
        }
        // Each call handles at most the first pending post; any others wait for later calls.
        val incomingFeed = incomingFeedRepository?.first()
        if (incomingFeed != null) {
            view.addNewFeed(incomingFeed)
            incomingFeedRepository!!.remove(incomingFeed)
        }
    }

    override fun tryGetEditedOwnerModel() {
        // Same lazy open, deliver-first, then remove pattern as tryGetIncomingPost.
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository()
            addCloseable(editOwnerRepository!!)
        }
        val owner = editOwnerRepository!!.first()
        if (owner != null) {
            view.updateOwnerData(owner)
            editOwnerRepository!!.remove(owner)
        }
    }

    override fun tryGetCommentsCounter() {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }
        val comment = commentCounterRepository!!.first()
        if (comment != null) {
            view.updateCommentCounter(comment)
            commentCounterRepository!!.remove(comment)
        }
    }

    override fun tryGetEditFeed() {
        if (editFeedRepository == null) {
            editFeedRepository = EditFeedRepository()
            addCloseable(editFeedRepository!!)
        }
        val feed = editFeedRepository!!.first()
        if (feed != null) {
            view.editFeed(feed)
            editFeedRepository!!.remove(feed)
        }
    }

    override fun canUserPostFeed() = appSettings.canUserPostFeed()

    override fun serverScreenTitle() = serverScreenTitle

    override fun requestFeedPaginationInfo(isPagination: Boolean) {
        // A fresh load resets the cursor: after pages ending at ids 40 then 20, a refresh sends
        // null while pagination sends 20.
        lastId = if (isPagination) lastId else null

        val subscriber = object : ResponseSubscriber<PaginationResponse<FeedModel>>() {
            override fun onSuccess(response: PaginationResponse<FeedModel>) {
                Timber.v(TAG, "requestFeedPaginationInfo, onSuccess")
                // An empty page keeps the previous cursor
                response.data?.lastOrNull()?.let { lastId = it.id }
                // Loading is hidden before the view gets the result, on both success and error.
                view.hideLoading()
                view.onFeedPaginationInfoResponseSuccess(response, isPagination)
            }

            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.v(TAG, "requestFeedPaginationInfo, onError")
                view.hideLoading()
                view.onFeedListRequestError(exception, errorId, errorMsg)
            }
        }
        addSubscription(requestManager.requestFeedPaginationInfo(lastId, subscriber))
    }

    private fun getSharedText(feed: FeedModel): String {
        // With a replaceable key, the text is the description, a newline and the link built from
        // the share config and feed id; without one, it is only the share config's app value.
        return if (this.appSettings.shareConfig.replaceableKey != null) {
            feed.descriptionByType() + "\n" +
                    ShareHelper.getFeedShareLink(appSettings.shareConfig, feed.id.toString())
        } else {
            this.appSettings.shareConfig.app
        }
    }

    companion object {
        private val TAG = BaseNewsFeedPresenter::class.java.simpleName
    }
}
