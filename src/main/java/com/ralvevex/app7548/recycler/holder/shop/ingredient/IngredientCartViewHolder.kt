/*
 * Binds one component row of the cart: its name, its picture and, when allowed, its price with its
 * quantity. The remove button is wired once in init. It reuses a shared event builder, fills it
 * with the currently bound component and posts the result on the default EventBus.
 */
package com.ralvevex.app7548.recycler.holder.shop.ingredient

import android.view.View
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app7548.model.shop.productdetails.component.Component
import com.ralvevex.app7548.model.shop.productdetails.component.productPicture
import com.ralvevex.app7548.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder(root: View,
                               private val menuController: MenuController,
                               cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?)
    : RecyclerView.ViewHolder(root) {

    private val photoView : ImageView by view(R.id.subproduct_photo)
    private val titleView : TextView by view(R.id.subproduct_title)
    private val priceView : TextView by view(R.id.subproduct_price)
    private lateinit var component : Component

    /**
     * The listener is attached only when a builder is supplied. Without one, tapping the remove
     * button does nothing. The listener reads component at click time, so it always refers to the
     * last bound model. A click before the first bind would hit the uninitialized lateinit
     * property.
     */
    init {
        cartSubProductRemovedBuilder?.let { builder ->
            root.findViewById<View>(R.id.remove_from_cart_button).setOnClickListener {
                // The same builder instance is mutated on every click and then built, so each
                // event carries whichever component was set last.
                builder.setSubProduct(component)
                EventBus.getDefault().post(builder.build())
            }
        }
    }

    fun bind(model: Component) {
        component = model
        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(productPicture(model), R.drawable.product_default, photoView)
        val currency = menuController.currency
        val appSettings = menuController.appConfigStorage().appSettings()
        // The price is shown only when prices are not hidden in the app settings and a currency is
        // known. Otherwise the view is hidden and bind returns early.
        val showPrice = !appSettings.isPricesHidden && currency != null
        if (!showPrice) {
            priceView.setVisible(false)
            return
        }
        priceView.setVisible(true)
        val context = priceView.context
        // The string resource receives two arguments: the formatted price and the component's
        // total quantity.
        priceView.text = context.getString(R.string.SUB_PRODUCT_PRICE, formatPrice(currency, model), model.totalQuantity())
    }
}
