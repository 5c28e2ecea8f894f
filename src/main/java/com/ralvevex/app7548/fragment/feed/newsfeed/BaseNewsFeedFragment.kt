/*
 * Shows a paginated news feed in a RecyclerView with pull-to-refresh, and connects a
 * BaseNewsFeedPresenter to a FeedAdapter. onViewCreated registers the fragment on EventBus, builds
 * the presenter, sets up the list and refresh layout, and starts the first load. The presenter
 * answers through the contract's View callbacks, which update the adapter and the shared
 * isLoading/isLast flags that gate further page requests. A scroll-focus listener sends
 * FeedFocusReachedEvent and FeedFocusLostEvent payloads to single adapter items, and the lifecycle
 * and drawer events reuse the same payloads for the focused position. Subclasses supply the menu
 * resource, item decoration and toolbar title handling.
 */
package com.ralvevex.app7548.fragment.feed.newsfeed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.db.model.feed.RCommentCounterModel
import com.ralvevex.app7548.db.model.feed.REditOwnerModel
import com.ralvevex.app7548.fragment.BasePaginationListFragment
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedFocusLostEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedFocusReachedEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app7548.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app7548.model.feed.EditFeedModel
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app7548.recycler.adapter.feed.FeedAdapter
import com.ralvevex.app7548.recycler.util.RecyclerScrollFocusAdapter
import com.ralvevex.app7548.util.PendingUIExecutor
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.PlaceholderView
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseNewsFeedFragment : BasePaginationListFragment(), BaseNewsFeedContract.View {

    val toolbar: Toolbar by view(this, R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(this, R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(this, R.id.feed_list)
    val placeholder: PlaceholderView by view(this, R.id.empty_placeholder)
    val title: String by lazy { getString(R.string.NEWS_FEED) }

    private lateinit var recyclerScrollFocusAdapter: RecyclerScrollFocusAdapter
    protected lateinit var feedAdapter: BaseFeedAdapter
    /**
     * Set to true by getFeedPaginationInfo and cleared only by the success or error callback, so
     * only one page request is in flight at a time.
     */
    private var isLoading = false
    /**
     * Copied from each successful response; once true, isNeedToLoadMore stays false until a later
     * response resets it, for example after a pull-to-refresh.
     */
    private var isLast = false

    protected lateinit var menuController: MenuController
    internal lateinit var presenter: BaseNewsFeedContract.Presenter

    /**
     * The 200 ms executor wraps only focus-reached notifications; focus-lost notifications are
     * posted without it.
     */
    private val pendingFocusExecutor: PendingUIExecutor = PendingUIExecutor(PENDING_EXECUTOR_DELAY)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the host activity implements MenuController,
        // and onViewCreated depends on this field being set here first.
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        // This registration is paired with the unregister in onDestroyView, so the @Subscribe
        // handlers receive events only while the view exists.
        EventBus.getDefault().register(this)

        // A new presenter is built for each view creation, using the menuController captured in
        // onAttach.
        presenter = BaseNewsFeedPresenter(this, menuController)

        placeholder.setColor(menuController.brandColor)
        initFeedRecycler()
        initRefreshLayout()
        loadFeedList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuResource, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val productCartManager = menuController.productCartManager
        // The listener handed to updateCounter sends a focus-lost payload to the focused item.
        productCartManager.updateCounter(menu, menuController, View.OnClickListener {
            notifyVideoFeedViewOnPause()
        })
        super.onPrepareOptionsMenu(menu)
    }

    private fun initFeedRecycler() {
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(itemDecoration())
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        // The focus listener is added before the pagination listener, so both run on every scroll.
        recyclerScrollFocusAdapter = RecyclerScrollFocusAdapter().apply {
            onFocusReached = this@BaseNewsFeedFragment::onFocusReached
            onFocusLost = this@BaseNewsFeedFragment::onFocusLost
        }
        recycler.addOnScrollListener(recyclerScrollFocusAdapter)
        // The double-bang throws if the recycler has no context.
        feedAdapter = FeedAdapter(recycler.context!!, menuController)
        recycler.adapter = feedAdapter
        val linearLayoutManager = recycler.layoutManager as LinearLayoutManager
        // The base-class scroll listener receives this fragment, whose isNeedToLoadMore and
        // loadMoreItems overrides decide when the next page is requested.
        recycler.addOnScrollListener(getRecyclerListener(linearLayoutManager, this))
    }

    /**
     * For example, with isLast false and isLoading true this returns false, so scrolling during a
     * request triggers nothing.
     */
    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() = getFeedPaginationInfo(true)

    /**
     * When isPagination is false the request is a fresh first-page load, so the refresh spinner is
     * shown; page requests rely on the list itself for feedback.
     */
    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.v(TAG, "getFeedPaginationInfo")
        presenter.requestFeedPaginationInfo(isPagination)
        if (!isPagination) {
            refreshLayout.isRefreshing = true
        }
        isLoading = true
    }

    @Suppress("DEPRECATION")
    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener(this@BaseNewsFeedFragment)
    }

    private fun loadFeedList() {
        // An empty adapter triggers a network load; otherwise the items are kept and the
        // presenter's tryGet methods are called instead, so returning to the view does not refetch
        // the feed.
        if (feedAdapter.isFeedListEmpty) {
            getFeedPaginationInfo(false)
        } else {
            presenter.tryGetEditedOwnerModel()
            presenter.tryGetCommentsCounter()
            presenter.tryGetIncomingPost()
            presenter.tryGetEditFeed()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        // A server-provided title takes priority; an empty one falls back to the localized
        // NEWS_FEED string.
        var pageTitle = presenter.serverScreenTitle()
        if (pageTitle.isEmpty()) {
            pageTitle = title
        }
        setToolbarTitle(pageTitle)
        notifyVideoFeedViewOnResume()
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        // The spinner and its drawing and animation state are cleared before the presenter pauses,
        // and the focused item is told it lost focus.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        presenter.onPause()
        notifyVideoFeedViewOnPause()
        hideKeyboard(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(event: DrawerOpenedEvent) {
        Timber.v(TAG, "onDrawerOpenedReceived")
        notifyVideoFeedViewOnPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.v(TAG, "onFeedLikeReceived")
        val feed = event.feed()
        presenter.requestToggleLike(feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.v(TAG, "onFeedShareReceived")
        val feed = event.feed()
        presenter.shareFeed(this, feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.v(TAG, "onFeedEditReceived")
        val feed = event.feed()
        menuController.navigationController.goEditPost(feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.v(TAG, "onFeedDeleteReceived")
        // The delete request is sent only from the dialog's confirm callback, and the feed is read
        // from the event at that moment.
        showDeleteFeedConfirmationDialog(context!!, menuController) {
            val feed = event.feed()
            presenter.requestFeedDelete(feed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        // This goes through loadFeedList, so a non-empty adapter is not refetched here; only the
        // presenter's tryGet methods run.
        loadFeedList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.v(TAG, "onDestroyView")
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.v(TAG, "onRequestPermissionsResult")
        // Permission results are passed on to the presenter.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    protected abstract val menuResource: Int

    abstract fun itemDecoration(): RecyclerView.ItemDecoration

    abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled(): Boolean = true

    override fun getPresenter(): BasePresenter = presenter

    /**
     * The notifyItemChanged call is posted to the main handler so it runs after the current scroll
     * callback, because RecyclerView rejects adapter changes while it is computing a layout or
     * scrolling.
     */
    private fun onFocusReached(position: Int) {
        Timber.v(TAG, "Focus reached at position: $position")
        UI_HANDLER.post {
            pendingFocusExecutor.runPending {
                // notify view to start/resume video
                feedAdapter.notifyItemChanged(position, FeedFocusReachedEvent())
            }
        }
    }

    private fun onFocusLost(position: Int) {
        Timber.v(TAG, "Focus lost at position: $position")
        UI_HANDLER.post {
            // notify view to pause video
            feedAdapter.notifyItemChanged(position, FeedFocusLostEvent())
        }
    }

    /**
     * The onResume counterpart of the pause notification, targeting whatever position the focus
     * listener last recorded.
     */
    private fun notifyVideoFeedViewOnResume() =
            feedAdapter.notifyItemChanged(recyclerScrollFocusAdapter.focusedPosition, FeedFocusReachedEvent())

    private fun notifyVideoFeedViewOnPause() =
            feedAdapter.notifyItemChanged(recyclerScrollFocusAdapter.focusedPosition, FeedFocusLostEvent())

    /**
     * A swipe refresh requests the first page again, with isPagination set to false.
     */
    override fun onRefresh() {
        Timber.v(TAG, "onRefresh")
        getFeedPaginationInfo(false)
    }

    /**
     * A null or empty page shows the placeholder text and returns without touching the adapter,
     * but isLoading and isLast are already updated. For example, an empty page with isLast true
     * stops further page requests.
     */
    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.v(TAG, "onFeedPaginationInfoResponseSuccess" + response)
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        val list = response.data
        if (list == null || list.isEmpty()) {
            placeholder.showText()
            return
        }
        feedAdapter.updateFeeds(list, isPagination)
    }

    /**
     * isLast is left as it was, so after an error a later scroll can retry the same page once
     * isLoading is cleared.
     */
    override fun onFeedListRequestError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onFeedListRequestError")
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // Refreshing the whole adapter lets the list redraw alongside the placeholder after a
        // failed load.
        feedAdapter.notifyDataSetChanged()
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun addNewFeed(newFeed: FeedModel) {
        feedAdapter.addNewFeed(newFeed)
    }

    override fun editFeed(editFeedModel: EditFeedModel) {
        feedAdapter.editFeed(editFeedModel)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        feedAdapter.onFeedDeleted(feed)
    }

    override fun updateOwnerData(rEditOwnerModel: REditOwnerModel) {
        feedAdapter.updateFieldsIfNeed(rEditOwnerModel)
    }

    override fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel) {
        feedAdapter.updateCommentCounter(rCommentCounterModel)
    }

    companion object {
        val TAG = "BaseNewsFeedFragment"

        /**
         * Delay in milliseconds passed to the pending-focus executor.
         */
        const val PENDING_EXECUTOR_DELAY = 200L

        /**
         * A single handler on the main looper is shared by all instances, so posted focus
         * notifications always run on the UI thread.
         */
        private val UI_HANDLER: Handler = Handler(Looper.getMainLooper())
    }
}
