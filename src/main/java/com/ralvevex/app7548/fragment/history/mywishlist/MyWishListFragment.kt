/*
 * Shows the user's wish list in a paginated, pull-to-refresh list and lets the user delete an
 * entry after confirming. Once the view exists, the fragment registers on the default EventBus,
 * sets up the refresh layout and recycler, creates the presenter and asks for the first page.
 * Refresh and load-more go through getWishesPaginationInfo and stay marked as loading until the
 * presenter calls back with a page or an error. A WishDeleteEvent opens a confirmation dialog, and
 * a successful delete updates the adapter and posts WishDeletedEvent.
 */
package com.ralvevex.app7548.fragment.history.mywishlist

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.BasePaginationListFragment
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.eventbus.TryAgainEvent
import com.ralvevex.app7548.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app7548.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app7548.model.history.WishModel
import com.ralvevex.app7548.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7548.recycler.adapter.history.MyWishListAdapter
import com.ralvevex.app7548.util.showSnackbar
import com.ralvevex.app7548.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app7548.util.extension.android.showSuccessToast
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.view.destroy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MyWishListFragment : BasePaginationListFragment(), MyWishListContract.View {

    companion object {
        fun newInstance(): MyWishListFragment {
            return MyWishListFragment()
        }
    }

    /**
     * Host activity, set in onAttach; it supplies the layout template, brand color and request
     * manager.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: MyWishListContract.Presenter
    private lateinit var recyclerAdapter: MyWishListAdapter

    private val root: FrameLayout by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val recycler: RecyclerView by view(R.id.wish_list)

    /**
     * isLoading blocks overlapping page requests and isLast stops paging once a response reports
     * the final page; both feed isNeedToLoadMore.
     */
    private var isLoading: Boolean = false
    private var isLast: Boolean = false

    /**
     * Reads from menuController, so onAttach must already have run.
     */
    override fun getLayoutResId(): Int = menuController.mainTemplate.getMyWishListFragmentLayoutId()

    override fun isNeedToLoadMore(): Boolean {
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getWishesPaginationInfo(true)
    }

    override fun getPresenter(): MyWishListContract.Presenter = presenter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        presenter = MyWishListPresenter(this, menuController.requestManager)
        // The first load calls the presenter directly, so it neither starts the spinner nor sets
        // isLoading.
        presenter.requestWishesPaginationInfo(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // Refresh passes false, so the presenter drops its cursor and loads from the first page.
        refreshLayout.setOnRefreshListener { getWishesPaginationInfo(false) }
        return refreshLayout
    }

    private fun initRecycler() {
        val manager = LinearLayoutManager(activity)
        val mainTemplate = menuController.mainTemplate
        val decoration = mainTemplate.getMyWishListItemDecoration(recycler.context)
        decoration?.let { recycler.addItemDecoration(it) }
        recycler.layoutManager = manager
        recyclerAdapter = MyWishListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        // The bottom-scroll listener is given this fragment, which holds isNeedToLoadMore and
        // loadMoreItems.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))
    }

    /**
     * The shared path for refresh and load-more sends the request, then shows the spinner and sets
     * isLoading until a callback clears them.
     */
    private fun getWishesPaginationInfo(isPagination: Boolean) {
        presenter.requestWishesPaginationInfo(isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onProductRemovedFromWishList(model: WishModel) {
        showSuccessToast(R.string.PRODUCT_REMOVED_FROM_WISH)
        // Other subscribers hear of the deletion before the local list drops the item.
        EventBus.getDefault().post(WishDeletedEvent())
        recyclerAdapter.deleteProductFromWishList(model)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // isLoading is reset only when the spinner was showing, so an error on the first load
        // leaves it unchanged.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
            isLoading = false
        }
        // The snackbar action posts TryAgainEvent rather than retrying here.
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    override fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) {
        Timber.d("onWishListPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Example: isLast true makes isNeedToLoadMore return false until a later response resets
        // it.
        isLast = response.isLast
        val data = response.data
        // Null or empty data hides the list only for a first page; the adapter keeps its previous items.
        if (data.isNullOrEmpty()) {
            if (!isPagination) recycler.setVisible(false)
        } else {
            recycler.setVisible(true)
            recyclerAdapter.updateWishList(data, isPagination)
        }
    }

    /**
     * Runs on the main thread because it shows a dialog; context!! throws if the fragment is
     * detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteEventReceived(event: WishDeleteEvent) {
        ConfirmationDialogBuilder(context!!, menuController)
                .setTitle(R.string.CONFIRMATION)
                .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_WISH)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DELETE) {
                    it.dismiss()
                    presenter.requestDeleteFromWishList(event.wish)
                }
                .show()
    }
}
