/*
 * Binds a product card in the substance style, with the name, a like icon, prices, an out-of-stock
 * label, a rounded photo and a brand-colored discount badge. It keeps no view fields and looks
 * each view up by id on every bind. Listeners are set once in init and read the lateinit model, so
 * bind must run before any click. Card taps open product details, and like taps post a wish event
 * on the default EventBus.
 */
package com.ralvevex.app7548.recycler.holder.shop.productlist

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
import com.ralvevex.app7548.util.extension.android.setVisible
import com.makeramen.roundedimageview.RoundedImageView
import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder(itemView : View, menuController: MenuController)
    : BaseProductListViewHolder(itemView, menuController) {

    private lateinit var model : ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        // The like button is its own image view. Its icon is swapped between the two companion
        // drawables on each bind.
        itemView.findViewById<View>(R.id.likeButton).setOnClickListener { onWishListClicked(it) }
    }

    override fun bind(model: ProductModel) {
        with (itemView) {
            this@SubstanceProductViewHolder.model = model
            findViewById<TextView>(R.id.productName).text = model.name
            val likeDrawableId = if (model.isWished) LIKED_DRAWABLE else UNLIKED_DRAWABLE
            findViewById<ImageView>(R.id.likeButton).setImageResource(likeDrawableId)
            val currentCurrency = getValidCurrency(menuController)
            val hidePrices = menuController.appConfigStorage().appSettings().isPricesHidden
            // Passes null for the start-from label, where the essential holder passes a label
            // view.
            showListProductPrices(hidePrices, model, currentCurrency, null,
                    findViewById<TextView>(R.id.productPrice), findViewById<TextView>(R.id.oldPrice))
            findViewById<TextView>(R.id.outOfStock).setVisible(model.isOutOfStock())
            menuController.imageDownloader.downloadArtyGeekImage(
                    model.productPicture(), R.drawable.ic_substance_placeholder, findViewById<RoundedImageView>(R.id.productPhoto))
            // Sets the badge background before super.bind decides whether the badge is visible.
            findViewById<TextView>(R.id.discountBadgeView).setBackgroundColor(menuController.brandColor)
            // Called last, as the base class's CallSuper requires.
            super.bind(model)
        }
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        view.preventMultipleClick()
        val bus: EventBus = EventBus.getDefault()
        // The icon is not toggled here. It changes only when bind runs again with the model's new
        // isWished value.
        bus.post(WishButtonClickedEvent(model))
    }

    companion object {
        private const val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
        private const val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
    }
}
