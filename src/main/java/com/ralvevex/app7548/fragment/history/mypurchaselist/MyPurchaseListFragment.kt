/*
 * Shows the user's purchases as a swipe-to-refresh list that loads more pages as it scrolls,
 * backed by MyPurchaseListPresenter. The presenter is created in onViewCreated and requests the
 * first page right away. After that, pull-to-refresh and the bottom-scroll listener both go
 * through getPurchasesPaginationInfo, which sets isLoading. The success and error callbacks clear
 * isLoading and the spinner again. Deletion starts from a PurchaseDeleteEvent on the EventBus, and
 * the row is removed only after the presenter reports that the server accepted the delete.
 */
package com.ralvevex.app7548.fragment.history.mypurchaselist

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.BasePaginationListFragment
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.eventbus.TryAgainEvent
import com.ralvevex.app7548.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app7548.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7548.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7548.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app7548.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7548.util.showSnackbar
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPurchaseListFragment : BasePaginationListFragment(), MyPurchaseListContract.View {

    companion object {
        fun newInstance(): MyPurchaseListFragment {
            return MyPurchaseListFragment()
        }
    }

    private val root: LinearLayout by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)
    private lateinit var presenter: MyPurchaseListContract.Presenter

    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyPurchaseListAdapter
    private var isLoading: Boolean = false
    private var isLast: Boolean = false


    /**
     * The layout comes from the host's template, so this relies on menuController already being
     * set in onAttach.
     */
    override fun getLayoutResId(): Int = menuController.mainTemplate.getMyPurchaseListFragmentLayoutId()

    override fun getPresenter(): MyPurchaseListContract.Presenter {
        return presenter
    }

    override fun isNeedToLoadMore(): Boolean {
        // More items are requested only when the server has not yet flagged the last page and no
        // request is in flight, so repeated scroll callbacks cannot stack requests.
        return if (isLast || isLoading) false else true
    }

    override fun loadMoreItems() {
        getPurchasesPaginationInfo(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement MenuController, otherwise this cast throws
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registration here pairs with unregistering in onDestroyView, so events are received only
        // while the view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()

        presenter = MyPurchaseListPresenter(this, menuController.requestManager)
        // The first page is requested directly from the presenter, so unlike refreshes it sets
        // neither isLoading nor the refresh spinner.
        presenter.requestMyPurchasesPaginationInfo(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener { getPurchasesPaginationInfo(false) }
        }
    }

    private fun initRecycler(): RecyclerView {
        // The divider drawable is resolved from the recycler's own context.
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)))
        val linearLayoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = linearLayoutManager
        recyclerAdapter = MyPurchaseListAdapter(menuController)

        recycler.adapter = recyclerAdapter
        // The scroll listener calls back into isNeedToLoadMore and loadMoreItems on this fragment.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(linearLayoutManager, this))
        return recycler
    }

    /**
     * isPagination true keeps the presenter's cursor and appends the result, while false restarts
     * from the first page and replaces the list.
     */
    private fun getPurchasesPaginationInfo(isPagination: Boolean) {
        presenter.requestMyPurchasesPaginationInfo(isPagination)
        // The spinner and isLoading are both set here and cleared together on success, while an
        // error clears them only if the spinner is still showing.
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean) {
        Timber.d("onPurchasesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // isLast is stored before the list is updated, so the next scroll check already sees
        // whether more pages exist.
        isLast = response.isLast
        val purchases = response.data
        // For example, a refresh that returns three purchases shows the card and replaces the
        // adapter contents, while a paged call that returns three appends them.
        if (purchases != null && !purchases.isEmpty()) {
            card.setVisible(true)
            recyclerAdapter.updatePurchases(purchases, isPagination)
        } else {
            // Nothing new arrived: show the card only if earlier pages are still listed
            if (!isPagination && purchases != null) {
                recyclerAdapter.updatePurchases(purchases, false)
            }
            // Visibility follows the adapter's actual row count, so an empty refresh hides the
            // card, while an empty extra page keeps it showing the earlier rows.
            card.setVisible(recyclerAdapter.itemCount != 0)
        }
    }

    /**
     * Delivered on the main thread, so the presenter call and any later UI update start from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleteReceived(event: PurchaseDeleteEvent) {
        Timber.d("onPurchaseDeleteReceived")
        presenter.requestDeletePurchase(event.purchase().id)
    }

    override fun onPurchaseDeleted(purchaseId: Int) {
        Timber.d("onPurchaseDeleted, $purchaseId")
        // Listeners are notified before the row is removed from this list.
        EventBus.getDefault().post(PurchaseDeletedEvent())
        recyclerAdapter.deletePurchase(purchaseId)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
            isLoading = false
        }
        // The snackbar's action only posts a TryAgainEvent, and this fragment does not subscribe
        // to that event.
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }
}
