/*
 * Abstract base for shop screens that list one category's products: it loads them through the
 * presenter, fetches further pages on scroll, filters them from the search view, and tracks
 * wish-list changes over EventBus. Setup has a fixed order: onAttach obtains the MenuController,
 * onCreate builds the adapter from it, and onViewCreated reads the category, creates the
 * presenter, sets up the recycler and requests the first page. Each presenter callback clears
 * isLoading, updates isMoreDataAvailable and the adapter, then calls syncUiState to show the list,
 * the brand placeholder or the no-results view. Subclasses supply the layout manager, menu,
 * toolbar, title and last visible position.
 */
package com.ralvevex.app7548.fragment.shop.productlist

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.BasePaginationListFragment
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.eventbus.chat.ShowMenuEvent
import com.ralvevex.app7548.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.initLogo
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.AnimatedSearchView
import com.ralvevex.app7548.view.BrandPlaceholderView
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseProductListFragment : BasePaginationListFragment(), ProductListContract.View {
    companion object {
        val TAG: String = BaseProductListFragment::class.java.simpleName
        const val SPAN_COUNT = 2

        /**
         * Bundle key written by getCategoryArgumentsBundle and read back in onViewCreated.
         */
        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"
    }

    /**
     * Assigned in onViewCreated, so being lateinit, any presenter call made before then throws.
     */
    private lateinit var presenter: ProductListContract.Presenter
    protected lateinit var menuController: MenuController

    protected lateinit var shopCategory: ShopCategoryModel

    private lateinit var adapter: FilterableProductsListAdapter<*>

    /**
     * Assigned in onPrepareOptionsMenu; the search view's open-state callback relies on it already
     * being set.
     */
    private lateinit var menu: Menu

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val recyclerView by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler)
    private val swipeRefreshView by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val brandPlaceholderView by view<BrandPlaceholderView>(R.id.empty_placeholder)
    private val emptyListPlaceholder by view<View>(R.id.no_results_found_stub)
    private val animatedSearchView by view<AnimatedSearchView>(R.id.animated_search_view)

    protected abstract val menuLayoutId: Int
    protected abstract val childLayoutManager: RecyclerView.LayoutManager

    protected abstract fun initToolbar()
    protected abstract fun findLastCompletelyVisibleItemPosition(): Int
    protected abstract fun setTitle(title: String)

    /**
     * True only while a next-page request is pending; cleared by every presenter callback,
     * including errors.
     */
    private var isLoading = false
    /**
     * Set from the inverse of isLast on each response, so scrolling stops paging after the final
     * page.
     */
    private var isMoreDataAvailable = true

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Must be set here, before onCreate, because the adapter is built from it.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Created once per fragment instance rather than per view, so a recreated view reuses the
        // loaded data and getCategoryProducts skips the request.
        adapter = menuController.shopTemplate.getProductListAdapter(menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)

        // Casting a missing argument to the non-null type throws, so the fragment must be created
        // with getCategoryArgumentsBundle.
        shopCategory = arguments?.getParcelable(CATEGORY_EXTRA) as ShopCategoryModel
        presenter = ProductListPresenter(this, menuController)

        brandPlaceholderView.setText(R.string.SHOP_COMING_SOON)
        initLogo(brandPlaceholderView, menuController)
        brandPlaceholderView.showBrand()
        // Kept hidden until syncVisibilitiesByState decides which view to show.
        brandPlaceholderView.isVisible = false

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(this)

        getCategoryProducts()
        initToolbar()
        initSearchView()
    }

    private fun initSearchView() {
        with(animatedSearchView) {
            // Re-syncs after filtering so an empty result switches to the no-results view.
            onTextChange = { text ->
                adapter.filterList(text)
                syncUiState()
            }
            // Hides the product-list menu group while search is open and restores it on close.
            onOpenStateChanged = { isOpen -> menu.setGroupVisible(R.id.group_menu_product_list, !isOpen) }
        }
    }

    @CallSuper
    protected open fun initRecycler() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = childLayoutManager

        val list = this
        // The cast throws unless the subclass's layout manager is a LinearLayoutManager or a
        // subclass such as GridLayoutManager.
        val layoutManager = childLayoutManager as LinearLayoutManager
        val onScrollListener = getRecyclerListener(layoutManager, list)

        recyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * Paging fires only when the last item is fully visible: with 20 items, last position 19 gives
     * 19 + 1 == 20, so it loads, unless a load is pending or the last page arrived.
     */
    override fun isNeedToLoadMore(): Boolean {
        val lastVisiblePosition = findLastCompletelyVisibleItemPosition()
        val totalCount = adapter.itemCount
        return !isLoading && isMoreDataAvailable && lastVisiblePosition + 1 == totalCount
    }

    override fun loadMoreItems() {
        isLoading = true
        // Uses the adapter's last item id as the cursor and true as the flag; requestProducts
        // passes null and false for a fresh first page.
        presenter.requestProductsListByCategory(shopCategory.id, adapter.lastItemId, true)
    }

    private fun getCategoryProducts() {
        initRecycler()
        if (adapter.isEmpty)
            requestProducts()
    }

    /**
     * Shared by the initial load and pull-to-refresh.
     */
    private fun requestProducts() = presenter.requestProductsListByCategory(shopCategory.id, null, false)

    override fun onResume() {
        super.onResume()
        setTitle(shopCategory.name)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner so it is not left running when the fragment returns.
        with(swipeRefreshView) {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        hideLoading()
        activity.hideKeyboard()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        this.menu = menu
        // Refreshes the cart counter each time the menu is prepared.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_search -> {
                animatedSearchView.open(activity!!)
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getPresenter(): BasePresenter? = presenter

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // Detaches the layout manager so the instance is not still bound to the destroyed
        // RecyclerView if it is assigned again.
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestProducts()
    }

    override fun onProductsReceived( products : PaginationResponse<ProductModel>) {
        isLoading = false
        // isLast true means no further pages, which blocks isNeedToLoadMore.
        isMoreDataAvailable = !products.isLast

        // The first page replaces any existing data, which is what a refresh needs.
        adapter.setData(products.data)

        syncUiState()
    }

    override fun onGetPaginationProducts(products: PaginationResponse<ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast

        // Later pages append to the existing data instead of replacing it.
        adapter.appendData(products.data)

        syncUiState()
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        // Resetting the flag lets a later scroll retry the failed page.
        isLoading = false
        context!!.showErrorToast(serverErrorId, serverErrorMsg)
        syncUiState()
    }

    /**
     * Flips the flag locally and redraws first, then asks the presenter to add or remove according
     * to the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val model = event.product()
        model.isWished = !model.isWished
        adapter.notifyDataSetChanged()
        if (model.isWished) {
            presenter.requestAddToWishList(model)
        } else {
            presenter.requestRemoveFromWishList(model)
        }
    }

    /**
     * Sticky, so it also receives the last posted event when it registers; a normal post of this
     * type reaches both subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky=true)
    fun onWishEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishEventReceived")
        val model = event.product()
        adapter.updateProduct(model)
    }

    override fun toggleWishListButton(product: ProductModel) {
        Timber.d("toggleWishListButton")
        with(product) {
            // Inverts the flag again and redraws the list.
            isWished = !isWished
            adapter.notifyDataSetChanged()

        }
    }

    /**
     * Has no thread mode, so it runs on the posting thread; it clears the filter and re-syncs the
     * views.
     */
    @Subscribe
    fun onShowMenuEvent(event: ShowMenuEvent) {
        adapter.filterList("")
        syncUiState()
    }

    protected fun getCategoryArgumentsBundle(category: ShopCategoryModel): Bundle {
        return Bundle().apply { putParcelable(CATEGORY_EXTRA, category) }
    }

    private fun syncUiState() {
        // Leaves the spinners alone while a next-page request is still pending.
        if (isLoading) return

        swipeRefreshView.isRefreshing = false
        hideLoading()

        syncVisibilitiesByState()
    }

    private fun syncVisibilitiesByState() {
        val state = calculateUiState()
        with(state) {
            recyclerView.isVisible = this == UiState.SHOW_LIST
            // The swipe view stays visible in the brand state and is hidden only for no-results.
            swipeRefreshView.isVisible = this != UiState.SHOW_EMPTY
            emptyListPlaceholder.isVisible = this == UiState.SHOW_EMPTY
            brandPlaceholderView.isVisible = this == UiState.SHOW_BRAND
        }
    }

    /**
     * A non-empty adapter shows the list; an empty adapter with empty filterQueue shows the brand;
     * an empty adapter with a filter (e.g. "abc" matched nothing) shows no-results.
     */
    private fun calculateUiState(): UiState {
        return when {
            !adapter.isEmpty -> UiState.SHOW_LIST
            adapter.filterQueue.isEmpty() -> UiState.SHOW_BRAND
            else -> UiState.SHOW_EMPTY
        }
    }

    enum class UiState {
        SHOW_LIST,
        SHOW_BRAND,
        SHOW_EMPTY,
    }

    /**
     * Product lists don't allow the navigation drawer.
     */
    override fun isDrawerEnabled(): Boolean = false

}
