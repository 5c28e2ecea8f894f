/*
 * Shows one product's components in a list, with a counter of free ingredients left and an
 * add-to-cart button; subclasses supply the layout, the menu and how the toolbar title is set. The
 * product travels in the arguments bundle built by getArgumentsBundle and is read back in
 * onViewCreated, which fills the adapter and sets the first counter value. The button opens a
 * shopping dialog, and EventBus events handled while the fragment is started either add the
 * product to the cart and navigate, or refresh the free counter and the adapter's free state.
 */
package com.ralvevex.app7548.fragment.shop.subproduct

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app7548.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.app7548.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app7548.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app7548.model.shop.GoToCartEvent
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.shop.productdetails.product.areIngredientsForFreeAvailable
import com.ralvevex.app7548.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app7548.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app7548.model.shop.productdetails.product.totalFreeSelectedComponents
import com.ralvevex.app7548.recycler.OnUpdateListener
import com.ralvevex.app7548.recycler.adapter.shop.SubProductAdapter
import com.ralvevex.app7548.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app7548.util.preventMultipleClick
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseIngredientsListFragment : Fragment(), View.OnClickListener, OnUpdateListener, OnDrawerOptionEnabled {

    private val freeCounterText: TextView by view(R.id.free_counter_text)
    private val subProductRecycler: RecyclerView by view(R.id.sub_product_recycler)
    protected val addToCartButton: Button by view(R.id.add_to_cart_btn)
    /**
     * Set in onCreate by casting the host activity, so this fragment can only be hosted by a
     * MenuActivity.
     */
    protected lateinit var menuController: MenuController
    /**
     * Assigned in onViewCreated; the event handlers only run after onStart, so they always see it
     * set.
     */
    private lateinit var product: ProductModel
    private lateinit var recyclerAdapter: SubProductAdapter

    companion object {
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called and the cart
        // counter menu would not appear.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // The arguments must hold PRODUCT_EXTRA; if they do not, casting null to ProductModel
        // throws.
        product = arguments?.getParcelable(PRODUCT_EXTRA) as ProductModel
        initRecycler()

        val appSettings = menuController.appConfigStorage().appSettings()
        // Either setting hides the button, and nothing in this class shows it again.
        if (appSettings.isPricesHidden() || appSettings.isShopAsCatalog()) {
            addToCartButton.setVisible(false)
        }
        // The first value comes from availableFreeComponents, and later values come from the
        // calculation in onUpdateFreeCounterEvent.
        updateSubCategoryFreeCounter(product.availableFreeComponents())

        addToCartButton.setOnClickListener(this)
    }

    protected abstract fun setToolbarTitle(title: String)

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means bus events are ignored while the
        // fragment is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initRecycler() {
        recyclerAdapter = SubProductAdapter(product, menuController)
        subProductRecycler.adapter = recyclerAdapter
        subProductRecycler.layoutManager = LinearLayoutManager(subProductRecycler.context)
        val bottomSpace = subProductRecycler.resources.getDimension(R.dimen.cart_recycler_item_bottom_space).toInt()
        subProductRecycler.addItemDecoration(SpaceAfterItemsDecoration(bottomSpace))
        // Items are added after the adapter is attached, so the list shows them without another
        // notify call.
        recyclerAdapter.addAll(product.components)
    }

    private fun updateSubCategoryFreeCounter(count: Int) {
        Timber.d("updateSubCategoryFreeCounter")
        freeCounterText.text = getString(R.string.SUB_PRODUCT_FREE_COUNTER, count)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.INGREDIENTS))
    }

    override fun update() {
        Timber.d("onActionButtonClicked")
        // Posting queues the refresh on the recycler's message queue, so it runs after the caller
        // returns rather than inside the update call.
        subProductRecycler.post { recyclerAdapter.notifyDataSetChanged() }
    }

    override fun onClick(v: View) {
        Timber.d("onClick")
        v.preventMultipleClick()
        // The dialog comes from the current shop template and is shown in the child fragment
        // manager, so it is tied to this fragment.
        menuController.shopTemplate
            .createShoppingDialogFragment()
            .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // The product goes into the cart before navigation, so the destination screen already
        // includes it.
        performAddProduct()
        menuController.navigationController.apply {
            goHomePage()
            goShopCategory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        performAddProduct()
        menuController.navigationController.apply {
            goHomePage()
            goMyCart()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        // Free slots left: shown only while free ingredients can still be picked
        val freeCounterAvailable = product.numberOfFreeComponents - product.totalFreeSelectedComponents()
        // Example: with 3 free slots and 1 picked, 2 are available, so the counter shows 2, or 0
        // if areIngredientsForFreeAvailable is false. With all 3 picked it shows 0.
        var counter = 0
        if (freeCounterAvailable > 0) {
            counter = if (product.areIngredientsForFreeAvailable()) freeCounterAvailable else 0
        }
        updateSubCategoryFreeCounter(counter)
        // Free state is true only while some free slots remain, for example 2 of 3. The upper
        // bound fails only if the selected total is negative.
        recyclerAdapter.updateSubProductFreeState(freeCounterAvailable > 0 && freeCounterAvailable <= product.numberOfFreeComponents)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAddProductEvent(event: FinishAddProductEvent) {
        performAddProduct()
    }

    /**
     * Every add path comes through here, and the picked sub-products are written into the product
     * before the cart manager receives it.
     */
    private fun performAddProduct() {
        product.fillPickedSubProducts()
        menuController.productCartManager.addProduct(product)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        val productCartManager = menuController.productCartManager
        // The menu is assumed non-null here.
        productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @MenuRes
    protected abstract fun getMenuLayoutId(): Int

    /**
     * The bundle built here is what onViewCreated reads under PRODUCT_EXTRA, so subclasses must
     * set it as the arguments.
     */
    protected fun getArgumentsBundle(productModel: ProductModel): Bundle {
        return Bundle().apply {
            putParcelable(PRODUCT_EXTRA, productModel)
        }
    }

    /**
     * The navigation drawer stays disabled while this screen is shown.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
