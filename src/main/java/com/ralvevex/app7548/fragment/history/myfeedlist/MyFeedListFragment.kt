/*
 * Shows the user's own posts as a paged list and turns events from its rows into actions.
 * onViewCreated registers on the bus, wires the recycler, creates the presenter and asks for the
 * first page. Swipe-to-refresh asks for a fresh first page and bottom scrolling for the next one,
 * both through getFeedList, which keeps isLoading set until a page or an error arrives. Like and
 * share events go to the presenter, and edit opens the editor through navigation. Delete waits for
 * a confirmation, and a finished deletion is passed to the adapter and announced on the bus.
 */
package com.ralvevex.app7548.fragment.history.myfeedlist

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.BasePaginationListFragment
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.eventbus.TryAgainEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7548.recycler.adapter.feed.ProfileFeedAdapter
import com.ralvevex.app7548.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.view.destroy
import com.ralvevex.app7548.util.showSnackbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Profile tab with the user's own posts, page by page, with like, share, edit and delete. The
 * layout is the one the wish list uses.
 */
class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    companion object {
        fun newInstance(): MyFeedListFragment {
            return MyFeedListFragment()
        }
    }

    private val root: View by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val recycler: RecyclerView by view(R.id.wish_list)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyFeedListContract.Presenter
    private lateinit var feedAdapter: ProfileFeedAdapter

    private var isLoading: Boolean = false
    private var isLast: Boolean = false

    /**
     * Reads menuController, so it only works after onAttach.
     */
    override fun getLayoutResId(): Int = menuController.mainTemplate.getMyFeedListFragmentLayoutId()

    override fun getPresenter(): MyFeedListContract.Presenter = presenter

    /**
     * More posts are loaded only when no request is in flight and the last reply did not mark the
     * final page.
     */
    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() {
        getFeedList(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The hosting activity must implement MenuController, or this cast throws.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so row events arrive only while the
        // view exists.
        EventBus.getDefault().register(this)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { getFeedList(false) }

        val manager = LinearLayoutManager(activity)
        recycler.layoutManager = manager
        recycler.addItemDecoration(menuController.mainTemplate.createMyFeedListItemDecoration(recycler.context))
        feedAdapter = ProfileFeedAdapter(recycler.context, menuController)
        recycler.adapter = feedAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))

        // This presenter gets the whole MenuController, not just a request manager. The first page
        // goes through getFeedList, so isLoading is set for it too.
        presenter = MyFeedListPresenter(this, menuController)
        getFeedList(false)
    }

    private fun getFeedList(isPagination: Boolean) {
        presenter.requestUserFeedList(isPagination)
        // Only a fresh load shows the spinner. A page requested by scrolling sets isLoading but
        // leaves isRefreshing false.
        refreshLayout.isRefreshing = !isPagination
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        // The presenter gets its pause call before the refresh layout's destroy extension runs.
        presenter.onPause()
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // Null data becomes an empty list, so a fresh load with no posts still reaches the adapter
        // with isPagination false.
        feedAdapter.updateFeeds(response.data ?: emptyList(), isPagination)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted")
        // The profile's tab counter follows the deletion.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.onFeedDeleted(feed)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")
        // Checks isLoading as well, because a next-page request never turns on the spinner.
        // Without this, a failed scroll load would leave isLoading true and isNeedToLoadMore would
        // block every later page.
        if (refreshLayout.isRefreshing || isLoading) {
            refreshLayout.isRefreshing = false
            isLoading = false
        }
        // The snackbar action posts a TryAgainEvent on the bus rather than retrying directly.
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        // Likes are reported by rows over the bus; the adapter goes along so the presenter can
        // work with it.
        presenter.requestToggleLike(event.feed(), feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        // The fragment itself is passed, so sharing can start from it.
        presenter.shareFeed(this, event.feed())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        // Editing needs no presenter; the navigation controller opens the editor for the post.
        menuController.navigationController.goEditPost(event.feed())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        // The delete request is sent only after the user confirms.
        showDeleteFeedConfirmationDialog(context!!, menuController) { presenter.requestFeedDelete(event.feed()) }
    }
}
