/*
 * Shows shop categories in a swipe-to-refresh list, either the top level or the children of a
 * parent category passed in the fragment arguments, while subclasses supply the layout and the
 * menu resources. The host activity must be a MenuActivity; it is cast to a MenuController in
 * onCreate, and that controller supplies the colours, the adapter, the cart and the presenter's
 * requests. onViewCreated reads the parent, binds a new ShopCategoriesPresenter to this fragment,
 * builds the recycler and requests categories if the adapter has no rows. The presenter answers
 * through onShopCategoriesRequestSuccess or onShopCategoriesRequestError, and both stop the
 * refresh spinner before updating the list or the placeholder.
 */
package com.ralvevex.app7548.fragment.shop.category

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.app7548.util.initLogo
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.BrandPlaceholderView
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseShopCategoriesFragment : BaseFragment(), ShopCategoriesContract.View {

    /**
     * A null parent means the root list; it also turns the drawer on and picks the root variant of
     * the adapter.
     */
    protected var parentCategory: ShopCategoryModel? = null
    protected lateinit var menuController: MenuController
    private lateinit var presenter: ShopCategoriesContract.Presenter
    private lateinit var recyclerAdapter: ShopCategoryAdapter
    /**
     * Empty until onViewCreated loads the default string, so toolbarTitle called earlier can end
     * up with an empty title.
     */
    internal var title = ""

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.shop_categories_recycler)
    private val placeholder: BrandPlaceholderView by view(R.id.empty_placeholder)

    @get:MenuRes abstract val menuLayoutId: Int
    @get:LayoutRes abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework never calls onCreateOptionsMenu, and the cart menu is not
        // inflated.
        setHasOptionsMenu(true)
        // Throws ClassCastException if the host is not a MenuActivity; it runs in onCreate so the
        // controller is ready before onViewCreated uses it.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    // Parent category name, else the server-configured shop title, else the default title
    protected fun toolbarTitle(): String =
            parentCategory?.name?.takeIfNotNullNorEmpty()
                    ?: menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.SHOP)?.takeIfNotNullNorEmpty()
                    ?: title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        title = getString(R.string.SHOP_CATEGORIES)
        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)
        presenter = ShopCategoriesPresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        // The fragment is its own listener, because the contract's View extends OnRefreshListener,
        // so a pull calls onRefresh.
        refreshLayout.setOnRefreshListener(this)

        placeholder.setText(R.string.SHOP_COMING_SOON)
        initLogo(placeholder, menuController)
        // This must run before the isEmpty check, because it assigns the lateinit adapter and
        // reading it first would throw.
        initRecycler()
        // Root lists pass a null id. If the adapter already has rows, they are redrawn and no
        // request is sent.
        if (recyclerAdapter.isEmpty()) {
            presenter.requestShopCategories(parentCategory?.id)
        } else {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        val productCartManager = menuController.getProductCartManager()
        // The cart counter is refreshed each time the menu is prepared; menu!! throws if the
        // framework passes null.
        productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        Timber.d("onCreateOptionsMenu")
        inflater!!.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        placeholder.setColor(menuController.getBrandColor())
        val shopTemplate = menuController.getShopTemplate()
        // The flag is true only on subcategory screens, so the template can return a different
        // adapter for them.
        recyclerAdapter = shopTemplate.getShopCategoriesAdapter(menuController, parentCategory != null)
        recycler.setHasFixedSize(true)
        // The recycler shows the placeholder in place of rows while it has no items.
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = recyclerAdapter
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // This clears the spinner when the fragment leaves the foreground, whether or not a
        // request is still pending.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun getPresenter(): BasePresenter = presenter

    /**
     * Only the root screen offers the drawer; every subcategory screen disables it.
     */
    override fun isDrawerEnabled(): Boolean = parentCategory == null

    override fun onRefresh() {
        Timber.d("onRefresh")
        // A pull sends the same request as the first load, for the current parent or null at the
        // root.
        presenter.requestShopCategories(parentCategory?.id)
    }

    /**
     * Results replace any rows already shown. An empty list shows the brand placeholder instead of rows.
     */
    override fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>) {
        refreshLayout.isRefreshing = false
        if (!shopCategories.isEmpty()) {
            recyclerAdapter.addAll(shopCategories)
        } else {
            placeholder.showBrand()
        }
    }

    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Rows already shown are kept on error; the placeholder appears only when nothing is
        // listed, and the toast shows in every case.
        if (recyclerAdapter.isEmpty()) {
            placeholder.showBrand()
        }
        // context!! throws if the fragment has detached by the time the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * An instance method that newInstance calls on a fresh fragment; a null parent is stored as a
     * null parcelable, which onViewCreated reads back as the root list.
     */
    fun getArgumentsBundle(parentCategory: ShopCategoryModel? = null): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(PARENT_CATEGORY_EXTRA, parentCategory)
        return bundle
    }

    companion object {
        protected const val ROOT_CATEGORY_ID = -1
        protected const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"

        /**
         * Defined on the base companion, so every subclass shares the value
         * "BaseShopCategoriesFragment".
         */
        val TAG = BaseShopCategoriesFragment::class.java.simpleName!!
    }
}
