/*
 * Shows a cart of products, passed in as fragment arguments, in a recycler list with a total-price
 * line, a checkout button and a continue-shopping button. Setup runs in onViewCreated and depends
 * on onCreate having already stored the hosting MenuActivity as menuController. Subclasses supply
 * the layout, the title and the empty-state display. While started, the fragment receives EventBus
 * events for wish-button clicks and component removals. It updates the affected cart entries, asks
 * the presenter to change the wish list, and redraws through update.
 */
package com.ralvevex.app7548.fragment.shop.mycart

import android.os.Bundle
import android.support.annotation.DimenRes
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app7548.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.app7548.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseCartFragment : BaseFragment(), CartContract.View {
    companion object {
        val TAG = BaseCartFragment::class.java.simpleName!!
        private const val CART_EXTRA = "CART_EXTRA"
    }

    /**
     * Filled from the arguments in onViewCreated, and this same list object is handed to the
     * adapter, so changes made to its entries here appear after notifyDataSetChanged.
     */
    private lateinit var cart: ArrayList<ProductModel>

    private val recycler by view<RecyclerView>(R.id.my_cart_recycler)
    private val totalPriceView by view<TextView>(R.id.total_price)
    protected val checkout by view<Button>(R.id.checkout)
    private val continueShoppingBtn by view<Button>(R.id.continue_shopping_btn)

    private lateinit var recyclerAdapter: CartProductAdapter
    private lateinit var presenter: CartContract.Presenter

    protected lateinit var menuController: MenuController

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The cast throws if the host is not a MenuActivity. It is set here so the presenter and
        // shop template can use it in onViewCreated.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = CartPresenter(this, menuController)
        // A missing bundle or missing key yields an empty list instead of null, so the empty state
        // is shown rather than a crash.
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: ArrayList()
        Timber.d("onViewCreated, cart %s", cart)
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recycler.itemAnimator = null
        with(menuController.shopTemplate) {
            initCartCheckoutButton(activity, checkout, menuController)
            initCartEmptyLayout(activity, continueShoppingBtn, menuController)
        }
        // Order matters here: cart must be set, and initRecycler must create recyclerAdapter,
        // before setTotalPrice or update run, because both fields are lateinit.
        initListeners()
        initRecycler()
        setTotalPrice()
    }

    @DimenRes
    protected open fun getBottomPaddingRes(): Int {
        return R.dimen.cart_recycler_item_bottom_space
    }

    private fun initListeners() {
        checkout.setOnClickListener {
            menuController.navigationController.goFinalize()
        }
        continueShoppingBtn.setOnClickListener {
            menuController.navigationController.goShopCategory()
        }
    }

    private fun initRecycler() {
        recyclerAdapter = CartProductAdapter(cart, menuController, this)
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // getDimension returns pixels as a Float, which are truncated to Int for the spacing
        // decoration.
        val bottomPadding = recycler.resources.getDimension(getBottomPaddingRes()).toInt()
        recycler.addItemDecoration(SpaceAfterItemsDecoration(bottomPadding))
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Rechecked on every resume, after the view exists, so subclasses can touch their views in
        // showEmptyView.
        showEmptyIfNeed()
        setTitle(getString(R.string.MY_CART))
    }

    protected abstract fun setTitle(title: String)

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun showEmptyIfNeed() {
        // A non-empty cart returns early, so this call only shows the empty view and never hides
        // it.
        if (cart.isNotEmpty()) return
        Timber.d("showEmptyIfNeed, cart is empty")
        showEmptyView()
    }

    protected abstract fun showEmptyView()

    override fun onPrepareOptionsMenu(menu: Menu?) {
        Timber.d("onPrepareOptionsMenu")
        // Throws if the menu is null; otherwise it hides the activity's own menu group while the
        // cart is shown.
        menu!!.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun update() {
        // Rechecks emptiness and the total before the adapter redraws, so all three reflect the
        // current cart.
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    private fun setTotalPrice() {
        // Counts list entries, not units inside each entry. For example, 3 entries give "3" and
        // the plural form for 3.
        val quantity = cart.size
        totalPriceView.text = getString(R.string.TOTAL_PRODUCT_PRICE, quantity.toString(),
                resources.getQuantityString(R.plurals.ITEM, quantity),
                formatPrice(menuController.currency, calcTotalPrice()))
    }

    private fun calcTotalPrice(): Double {
        // Starts from 0.0, so an empty cart totals 0.0. Entries priced 10.0 and 5.5 in the current
        // currency give 15.5.
        return cart.fold(0.0){ result, item ->
            result + item.totalPrice(menuController.currency.id())
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun toggleWishListButton(productId: Int) {
        // Every entry with this id is flipped, so duplicate entries stay in step with each other.
        val products = cart.filter { it.id == productId }
        products.forEach { it.setWished(!it.isWished()) }
        recyclerAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product()
        // The state is read before flipping. For example, a product that was wished gets set to
        // unwished, and then a remove request is sent.
        val isWished = product.isWished()
        (cart.filter { it.id == product.id }).forEach { it.setWished(!isWished) }
        recyclerAdapter.notifyDataSetChanged()
        if (isWished) {
            presenter.requestRemoveFromWishList(product.id)
        } else {
            presenter.requestAddToWishList(product.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        val cartManager = menuController.productCartManager
        val product = event.product()
        val component = event.component()
        // The cart manager drops the component first, then update refreshes the empty state, the
        // total and the rows.
        cartManager.removeComponent(product, component)
        update()
    }

    /**
     * Used by subclass factories so that onViewCreated can read the cart back under CART_EXTRA.
     */
    protected fun getArgumentsBundle(cart: ArrayList<ProductModel>): Bundle {
        return Bundle().apply {
            putParcelableArrayList(CART_EXTRA, cart)
        }
    }
}
