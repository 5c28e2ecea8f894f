/*
 * Binds one ProductModel into a cart row: photo, title, prices, a quantity picker and a nested
 * list of the components picked for the product. bind stores the model in product, runs the
 * subclass hook onViewBind, then fills each view. The click listeners set up once in init read
 * product only when clicked, so they act on the most recently bound model. Quantity changes and
 * removal both go through the ProductCartManager held by menuController and then call
 * onUpdateListener.update so the owner can refresh. Subclasses supply the layout-specific setup
 * and hidePlaceholder.
 */
package com.ralvevex.app7548.recycler.holder.shop.cart

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app7548.model.shop.productdetails.product.productPicture
import com.ralvevex.app7548.model.tool.ProductCartManager
import com.ralvevex.app7548.recycler.OnUpdateListener
import com.ralvevex.app7548.recycler.adapter.shop.cart.CartSubProductAdapter
import com.ralvevex.app7548.recycler.util.getValidCurrency
import com.ralvevex.app7548.recycler.util.showListProductPrices
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.view.PositiveNumberPicker

abstract class BaseCartViewHolder(val root: View, protected val menuController: MenuController,
                                  private val onUpdateListener: OnUpdateListener) : RecyclerView.ViewHolder(root) {

    private val productPhotoView: ImageView = root.findViewById(R.id.cart_product_photo)
    private val titleView: TextView = root.findViewById(R.id.cart_product_title)
    private val priceView: TextView = root.findViewById(R.id.cart_product_price)
    private val oldPriceView: TextView = root.findViewById(R.id.cart_product_old_price)
    private val subProductsRecycler: RecyclerView = itemView.findViewById(R.id.sub_products_recycler)
    private val subProductsDivider = DividerItemDecoration(subProductsRecycler.context, DividerItemDecoration.VERTICAL)
    private val cartIngredientsView: TextView = itemView.findViewById(R.id.cart_ingredients_title)
    protected val counterHorizontalView: PositiveNumberPicker = itemView.findViewById(R.id.counter_view)

    /**
     * Set only in bind; the listeners from init and onRemoveFromCartClicked read it, so none of
     * them may fire before the first bind.
     */
    protected lateinit var product: ProductModel
    private var productCartManager: ProductCartManager = menuController.productCartManager

    /**
     * Values passed to onCounterChange for a single step down or up; any other value changes
     * nothing in the cart but still triggers update.
     */
    companion object {
        private const val DECREMENTED = -1
        private const val INCREMENTED = 1
    }

    init {
        initClickListener()
    }

    fun bind(model: ProductModel) = itemView.run {
        product = model
        onViewBind()
        // hidePlaceholder is called only when the picture passes takeIfNotNullNorEmpty, while the
        // download below is requested in every case.
        model.productPicture().takeIfNotNullNorEmpty()?.let { hidePlaceholder() }
        menuController.imageDownloader.downloadArtyGeekImage(model.productPicture(), productPhotoView)
        counterHorizontalView.apply {
            maxNumber = model.availableQuantity()
            overflowMessage = context.getString(R.string.PRODUCT_IS_OUT_OF_STOCK)
            onCounterChange = {
                menuController.productCartManager.run {
                    when (it) {
                        DECREMENTED -> decrementProductQuantity(product)
                        INCREMENTED -> incrementProductQuantity(product)
                    }
                }
                onUpdateListener.update()
            }
            counter = model.quantityInCart
        }
        titleView.text = model.name
        setupProductPrice()
        fillSubProductsList()
    }

    abstract fun hidePlaceholder()

    private fun initClickListener() {
        productPhotoView.setOnClickListener { onProductClicked() }
        titleView.setOnClickListener { onProductClicked() }
    }

    private fun fillSubProductsList() {
        val list = product.pickedComponents
        // The nested list and its title are shown together and only when pickedComponents is
        // non-empty; an empty list hides both and skips the setup below.
        val visible = list.isNotEmpty()
        subProductsRecycler.setVisible(visible)
        cartIngredientsView.setVisible(visible)
        if (visible) {
            subProductsRecycler.layoutManager = LinearLayoutManager(subProductsRecycler.context)
            // The builder is given the bound product, so events built from it by the nested
            // adapter refer to this cart item.
            val builder = CartComponentRemovedEvent.Builder().setProduct(product)
            subProductsRecycler.adapter = CartSubProductAdapter(list, menuController, builder)
            // Removing before adding keeps exactly one divider, since RecyclerView would otherwise
            // stack another copy of the same decoration each time the holder is rebound.
            subProductsRecycler.removeItemDecoration(subProductsDivider)
            subProductsRecycler.addItemDecoration(subProductsDivider)
        }
    }

    private fun setupProductPrice() {
        showListProductPrices(false, product, getValidCurrency(menuController), null, priceView, oldPriceView)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(product.id)
    }

    protected fun onRemoveFromCartClicked() {
        productCartManager.removeProduct(product)
        onUpdateListener.update()
    }

    protected abstract fun onViewBind()
}
