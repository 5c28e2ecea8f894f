/*
 * Binds a wish item to a list row. bind passes the model to initContent, which stores it, loads
 * the product picture with a default drawable, sets the name and fills the price. A tap on the
 * product container opens product details for the stored model's productId. Subclasses extend
 * initContent and read wishModel in their own click handlers.
 */
package com.ralvevex.app7548.recycler.holder.history.wish

import android.support.annotation.CallSuper
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.WishModel
import com.ralvevex.app7548.model.shop.productdetails.product.productPicture

open class BaseMyWishListViewHolder(root: View, private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView = root.findViewById(R.id.product_image)
    private val titleView: TextView = root.findViewById(R.id.product_title)
    private val priceView: TextView = root.findViewById(R.id.product_price)
    private val productContainer: ConstraintLayout = root.findViewById(R.id.product_container)

    /**
     * Set only in initContent, so a click before the first bind would find it uninitialised and
     * throw.
     */
    protected lateinit var wishModel: WishModel

    init {
        productContainer.setOnClickListener {
            menuController.navigationController.goProductDetails(wishModel.productId)
        }
    }

    fun bind(model: WishModel) {
        initContent(model)
    }

    /**
     * Overrides must call super, or wishModel, image, title and price stay unset.
     */
    @CallSuper
    protected open fun initContent(model: WishModel) {
        wishModel = model

        menuController.imageDownloader.downloadArtyGeekImage(model.productPicture(), R.drawable.product_default, imageView)
        titleView.text = model.name
        initPriceView(model)
    }

    private fun initPriceView(model: WishModel) {
        val currency = menuController.currency
        val settings = menuController.appConfigStorage().appSettings()

        // The price is blank when prices are hidden, no currency is known or the list is empty.
        // For example, values 12 and 9 with a currency code C show "9C".
        if (!settings.isPricesHidden && currency != null && !model.prices.isEmpty()) {
            // Shows the lowest of the product's prices
            val price = model.prices.minBy { price -> price.value }
            priceView.text = "${price!!.value}${currency.code()}"
        } else {
            priceView.text = ""
        }
    }
}
