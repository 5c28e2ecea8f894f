/*
 * Keeps an in-memory shopping cart as a list of product models, with operations to add and remove
 * items, change quantities and synchronise products, plus the menu cart badge. Every lookup goes
 * through find, which matches by ProductModel equality, so which entries count as the same product
 * depends on that equality. Quantities live on each model's quantityInCart and are copied onto its
 * picked dimension. synchronizeProductWithCart copies cart state back onto a product shown
 * elsewhere, and updateCounter draws the badge from the list size.
 */
package com.ralvevex.app7548.model.tool

import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.productdetails.component.Component
import com.ralvevex.app7548.model.shop.productdetails.component.clearNumberOfFree
import com.ralvevex.app7548.model.shop.productdetails.component.clearNumberOfNonFree
import com.ralvevex.app7548.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.shop.productdetails.product.removePickedSubProduct
import com.ralvevex.app7548.model.shop.productdetails.product.updatePrices

class ProductCartManager {

    /**
     * The cart itself. setCart replaces this reference with the caller's list and cart returns it,
     * so outside code and this class share one mutable list.
     */
    private var productModels: ArrayList<ProductModel> = ArrayList()

    fun addProduct(productModel: ProductModel) {
        addOrUpdateProductInCart(productModel)
    }

    fun removeProduct(productModel: ProductModel) {
        productModels.remove(productModel)
    }

    /**
     * An entry already in the cart gets the incoming model's quantity plus one. That quantity is
     * copied to its picked dimension and its prices are updated from the incoming model. Otherwise
     * the incoming object itself is stored with quantity 1, so later changes to that object show
     * up in the cart.
     */
    private fun addOrUpdateProductInCart(productModel: ProductModel) {
        val foundModel = find(productModel)
        if (foundModel != null) {
            foundModel.quantityInCart = productModel.quantityInCart + 1
            changeDimensionQuantity(foundModel)
            foundModel.updatePrices(productModel)
            return
        }
        productModel.quantityInCart = 1
        productModels.add(productModel)
    }

    /**
     * Copies the product's cart quantity onto its picked dimension. It does nothing for a null
     * product or one with no picked dimension.
     */
    private fun changeDimensionQuantity(foundModel: ProductModel?) {
        if (foundModel != null) {
            foundModel.pickedDimension?.quantityInCart = foundModel.quantityInCart
        }
    }

    /**
     * Returns silently when the product or component is not in the cart. Otherwise it clears the
     * component's non-free and free counts before detaching it from the picked sub-products.
     */
    fun removeComponent(product: ProductModel, component: Component) {
        val foundModel = find(product) ?: return
        val foundComponent = findComponent(foundModel, component) ?: return
        foundComponent.clearNumberOfNonFree()
        foundComponent.clearNumberOfFree()
        foundModel.removePickedSubProduct(foundComponent)
    }

    fun clear() {
        productModels.clear()
    }

    /**
     * Products with dimensions get entries in their dimension list replaced by the cart's picked
     * dimensions, while other products just take the cart quantity. A null dimensions list falls
     * back to a fresh empty list, so nothing is written in that case.
     */
    fun synchronizeProductWithCart(productToSynchronize: ProductModel) {
        if (productToSynchronize.hasAnyDimension) {
            val productToSynchronizeDimensions = productToSynchronize.dimensions ?: ArrayList()
            tryToSynchronize(productToSynchronize, productToSynchronizeDimensions)
        } else {
            tryToSynchronize(productToSynchronize)
        }
    }

    /**
     * Matches by id rather than equality, so every cart entry with the same id contributes its
     * picked dimension.
     */
    private fun tryToSynchronize(productToSynchronize: ProductModel, productToSynchronizeDimensions: ArrayList<Dimension>) {
        for (productInCart: ProductModel in productModels) {
            if (productInCart.id == productToSynchronize.id) {
                val dimension = productInCart.pickedDimension
                synchronizeWithCart(productToSynchronizeDimensions, dimension)
            }
        }
    }

    /**
     * When several cart entries share the id, the last one's quantity wins.
     */
    private fun tryToSynchronize(productToSynchronize: ProductModel) {
        for (productInCart: ProductModel in productModels) {
            if (productInCart.id == productToSynchronize.id) {
                productToSynchronize.quantityInCart = productInCart.quantityInCart
            }
        }
    }

    /**
     * Replaces the dimension with the same id in place. The cast needs the list to be mutable at
     * runtime, which holds for the ArrayList passed in from synchronizeProductWithCart.
     */
    private fun synchronizeWithCart(productToSynchronizeDimensions: List<Dimension>, dimension: Dimension?) {
        if (dimension != null) {
            val dimensionIndex = productToSynchronizeDimensions.indexOfFirst { it.id == dimension.id }
            if (dimensionIndex != -1) {
                (productToSynchronizeDimensions as MutableList).set(dimensionIndex, dimension)
            }
        }
    }

    private fun findComponent(product: ProductModel, component: Component): Component? {
        return product.pickedComponents.find { it == component }
    }

    /**
     * Returns null straight away for an empty cart, otherwise the first entry equal to the search
     * model.
     */
    private fun find(searchModel: ProductModel?): ProductModel? {
        return productModels.takeIf { it.isNotEmpty() }?.find { it == searchModel }
    }

    fun incrementProductQuantity(product: ProductModel) {
        increaseQuantity(product)
    }

    fun decrementProductQuantity(product: ProductModel) {
        decreaseQuantity(product)
    }

    /**
     * A found entry goes up by one, for example from 2 to 3, and has its prices refreshed. A new
     * product is stored as a clone with quantity 1, so the caller's object is not the cart entry.
     * The dimension copy afterwards runs on the passed model.
     */
    private fun increaseQuantity(productModel: ProductModel) {
        val foundModel = find(productModel)
        if (foundModel != null) {
            foundModel.quantityInCart = foundModel.quantityInCart + 1
            foundModel.updatePrices(productModel)
        }

        if (foundModel == null) {
            productModel.quantityInCart = 1
            productModels.add(productModel.clone() as ProductModel)
        }

        changeDimensionQuantity(productModel)
    }

    /**
     * At quantity 1 the entry is removed instead of dropping to 0: 3 becomes 2, but 1 removes it.
     * A product that is not in the cart is left untouched.
     */
    private fun decreaseQuantity(productModel: ProductModel) {
        val foundModel = find(productModel)
        if (foundModel != null) {
            if (foundModel.quantityInCart == 1) {
                removeProduct(foundModel)
            } else {
                foundModel.quantityInCart = foundModel.quantityInCart - 1
            }
        }

        changeDimensionQuantity(foundModel)
    }

    fun setCart(productModels: ArrayList<ProductModel>) {
        this.productModels  = productModels
    }

    fun cart(): ArrayList<ProductModel> {
        return productModels
    }

    // Shows the cart item count in the menu, or hides the cart item when the shop has no cart
    @JvmOverloads
    fun updateCounter(menu: Menu, menuController: MenuController, onCartClickListener: View.OnClickListener? = null) {
        val mItem = menu.findItem(R.id.menu_item_cart)

        if (isShowCartIcon(menuController)) {
            val menuIconView = mItem.actionView as FrameLayout
            // The optional listener runs first, then navigation to the cart is posted on the
            // clicked view after GO_TO_CART_DELAY milliseconds.
            menuIconView.setOnClickListener { view ->
                onCartClickListener?.onClick(view)

                view.postDelayed({
                    menuController.navigationController.goMyCart()
                }, GO_TO_CART_DELAY)
            }

            val redIcon = menuIconView.findViewById<FrameLayout>(R.id.view_alert_red_circle)
            val countTextView = menuIconView.findViewById<TextView>(R.id.view_alert_count_textview)
            // The badge counts distinct cart entries, not summed quantities: two entries at
            // quantity 3 each show 2.
            val alertCount = cart().size
            updateAlertIcon(alertCount, countTextView, redIcon)
        } else {
            mItem.isVisible = false
        }
    }

    /**
     * The cart icon needs the shop to be available, prices not hidden and the shop not shown as a
     * catalog.
     */
    private fun isShowCartIcon(menuController: MenuController): Boolean {
        return menuController.menuConfigStorage().menuConfig().isShopAvailable() &&
                   !menuController.appConfigStorage().appSettings().isPricesHidden &&
                   !menuController.appConfigStorage().appSettings().isShopAsCatalog
    }

    /**
     * The count text is always set, but the red circle is hidden when the count is zero.
     */
    private fun updateAlertIcon(alertCount: Int, countTextView: TextView, redCircle: FrameLayout) {
        countTextView.text = alertCount.toString()
        redCircle.visibility = if (alertCount > 0) View.VISIBLE else View.GONE
    }

    interface OnUpdateProductListener {
        fun onProductUpdated(productModel: ProductModel)
    }

    companion object {
        private const val GO_TO_CART_DELAY = 500L
    }

}
