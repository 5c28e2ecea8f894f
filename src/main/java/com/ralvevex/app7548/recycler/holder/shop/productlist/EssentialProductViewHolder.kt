/*
 * Binds a product card in the essential list style. The card shows the name, a wish icon drawn at
 * the end of the price text, prices, an out-of-stock label and a center-cropped photo, and the
 * base class then adds the discount badge. Click listeners are attached once in init. They read
 * the lateinit model at click time, so the first bind must come before any click. A tap on the
 * card opens product details. A tap on the price text posts a wish event on the default EventBus.
 */
package com.ralvevex.app7548.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.support.annotation.CallSuper
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app7548.model.shop.productdetails.product.productPicture
import com.ralvevex.app7548.recycler.util.getValidCurrency
import com.ralvevex.app7548.recycler.util.showListProductPrices
import com.ralvevex.app7548.util.preventMultipleClick
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.setVisible
import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(itemView : View, menuController: MenuController)
    : BaseProductListViewHolder(itemView, menuController) {

    private val productName: TextView = itemView.findViewById(R.id.productName)
    private val productPrice: TextView = itemView.findViewById(R.id.productPrice)
    private val startFromLabel: TextView = itemView.findViewById(R.id.startFromLabel)
    private val oldPrice: TextView = itemView.findViewById(R.id.oldPrice)
    private val outOfStock: TextView = itemView.findViewById(R.id.outOfStock)
    private val productPhoto: ImageView = itemView.findViewById(R.id.productPhoto)
    /**
     * Tinted with the brand color on every bind. The !! in bind requires this drawable to have
     * loaded.
     */
    private val wishPressedDrawable : Drawable?
    private var wishDrawable : Drawable?
    private lateinit var model : ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        wishPressedDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist_pressed)
        wishDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist)
        // The wish action sits on the price text, because the wish icon is that view's end
        // compound drawable, not a separate button.
        productPrice.setOnClickListener { onWishListClicked(it) }
    }

    @CallSuper
    override fun bind(model: ProductModel) {
        with (itemView) {
            // The product is synchronized with the cart before any of its fields are read for
            // display.
            menuController.productCartManager.synchronizeProductWithCart(model)
            this@EssentialProductViewHolder.model = model
            productName.text = model.name
            colorizeDrawable(wishPressedDrawable!!, menuController.brandColor)
            // The icon reflects isWished only at bind time. A wish tap posts an event and does not
            // change the icon itself, so it updates on the next bind.
            val drawable = if (model.isWished) wishPressedDrawable else wishDrawable
            productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            val currency = getValidCurrency(this@EssentialProductViewHolder.menuController)
            val hidePrices = menuController.appConfigStorage().appSettings().isPricesHidden
            // The start-from label is passed here, so this cell can show it. The substance holder
            // passes null instead.
            showListProductPrices(hidePrices, model, currency, startFromLabel, productPrice, oldPrice)
            outOfStock.setVisible(model.isOutOfStock())
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                    model.productPicture(), R.drawable.ic_blueberry_placeholder, productPhoto)
            // Called last, as CallSuper requires, so the badge is set after the cell's own views.
            super@EssentialProductViewHolder.bind(model)
        }
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        view.preventMultipleClick()
        val bus : EventBus = EventBus.getDefault()
        // The event carries the bound model, and another part of the app decides what happens
        // next.
        bus.post(WishButtonClickedEvent(model))
    }
}
