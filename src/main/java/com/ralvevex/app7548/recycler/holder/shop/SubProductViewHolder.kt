/*
 * Binds one product component row, showing its name, picture, price or free label, and a quantity
 * picker. Each picker step runs the listener set in bind. That listener adds the step to the
 * currently selected count and clamps it at zero. setSelectedQuantity then uses
 * isUpdateFreeCounter and the product's free allowance to decide whether the free count or the
 * paid count changes. Finally an UpdateFreeCounterEvent carrying the component's total is posted
 * on the default EventBus.
 */
package com.ralvevex.app7548.recycler.holder.shop

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app7548.model.settings.AppSettings
import com.ralvevex.app7548.model.settings.Currency
import com.ralvevex.app7548.model.shop.productdetails.component.Component
import com.ralvevex.app7548.model.shop.productdetails.component.freeStatus
import com.ralvevex.app7548.model.shop.productdetails.component.isFree
import com.ralvevex.app7548.model.shop.productdetails.component.productPicture
import com.ralvevex.app7548.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app7548.model.shop.productdetails.product.totalFreeSelectedComponents
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.view.PositiveNumberPicker

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class SubProductViewHolder(root: View, private val product: ProductModel, private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    /**
     * Set by bind, and read by every picker step and quantity helper, so reading it before the
     * first bind throws.
     */
    private lateinit var subProduct: Component

    private val subProductFreeColor = ContextCompat.getColor(root.context, R.color.color_subproduct_free)
    private val subProductPriceColor = ContextCompat.getColor(root.context, R.color.text_dark_blue_grey)

    private val photoView: ImageView
    private val titleView: TextView
    private val priceView: TextView
    private val quantityView: PositiveNumberPicker
    /**
     * Read at construction and again on each bind that shows prices; the picker steps read it.
     */
    private var currency: Currency

    init {
        photoView = root.findViewById(R.id.subproduct_photo)
        titleView = root.findViewById(R.id.subproduct_title)
        priceView = root.findViewById(R.id.subproduct_price)
        quantityView = root.findViewById(R.id.quantity_picker)
        currency = menuController.getCurrency()
    }

    /**
     * True only when the product offers free components, the free picks of all its components are
     * below that number, and this one is free in `currency`. For example, with 2 free and 1 free
     * pick so far, the next step counts as free.
     */
    private fun isUpdateFreeCounter(): Boolean {
        val numberFreeComponent = product.getNumberOfFreeComponents()

        if (numberFreeComponent > 0) {
            val totalQuantity = product.totalFreeSelectedComponents()
            if (totalQuantity <  numberFreeComponent) {
                if (subProduct.isFree(currency.id())) return true
            }
        }

        return false
    }

    /**
     * Returns the free count when the product has free slots and this component is free in the
     * current currency, and the paid count otherwise. The picker step is added to this value.
     */
    private fun getSelectedQuantity(): Int {
        if (product.getNumberOfFreeComponents() > 0) {
            if (subProduct.isFree(menuController.getCurrency().id())) {
                return subProduct.getSelectedFreeCount()
            }
        }

        return subProduct.getSelectedNotFreeCount()
    }

    fun bind(model: Component) {
        this.subProduct = model

        titleView.text = model.getProductName()
        menuController.imageDownloader
            .downloadArtyGeekImage(model.productPicture(), R.drawable.ic_blueberry_placeholder, photoView)

        val currency = menuController.getCurrency()
        val settings: AppSettings = menuController.appConfigStorage().appSettings()
        // With prices hidden or no currency, only the price view is hidden; the picker's maximum,
        // listener and counter are left untouched in this bind.
        if (settings.isPricesHidden || currency == null) {
            priceView.setVisible(false)
        } else {
            this.currency = currency
            if (model.freeStatus(currency.id())) {
                Timber.d("setFree")
                priceView.setTextColor(subProductFreeColor)
                priceView.text = priceView.context.getString(R.string.FREE)
            } else {
                Timber.d("setNotFree")
                priceView.setTextColor(subProductPriceColor)
                priceView.text = formatPrice(currency, model)
            }

            // A null quantity leaves the picker's previous maximum in place.
            model.getComponentQuantity()?.let {
                quantityView.maxNumber = it
            }

            // it is the picker's step, +1 or -1 as handled by setSelectedQuantity; for example, 0
            // selected with a step of -1 is clamped to 0 before the counts are updated.
            quantityView.onCounterChange = {
                val updateFreeCounterEvent = UpdateFreeCounterEvent(it)
                var currentComponentQuantity = getSelectedQuantity() + it

                if (currentComponentQuantity < 0) {
                    currentComponentQuantity = 0
                }

                setSelectedQuantity(currentComponentQuantity, it)

                updateFreeCounterEvent.freeCount = subProduct.totalQuantity()
                EventBus.getDefault().post(updateFreeCounterEvent)
            }

            // Shows the component's stored total, so a reused holder reflects this component
            // rather than the previous one.
            quantityView.counter = model.totalQuantity()
        }
    }

    // Applies a +1 / -1 counter step to either the free or the paid selected count
    private fun setSelectedQuantity(currentComponentQuantity: Int, difference: Int) {
        // A step other than +1 or -1 changes nothing.
        when (difference) {
            1 -> {
                // When isUpdateFreeCounter holds, the clamped sum becomes the new free count, so a
                // free count of 1 plus a step of 1 writes 2; otherwise only the paid count grows
                // by one.
                if (isUpdateFreeCounter())
                    subProduct.setSelectedFreeCount(currentComponentQuantity)
                else
                    subProduct.setSelectedNotFreeCount(subProduct.getSelectedNotFreeCount() + 1)
            }
            -1 -> {
                // A decrement only takes back a free unit while the picker's counter is below the
                // free allowance and a free unit remains; for example, with counter 1 and
                // allowance 2, a free count of 1 drops to 0.
                if (quantityView.counter < product.getNumberOfFreeComponents()) {
                    if (subProduct.isFree(currency.id()) && subProduct.getSelectedFreeCount() > 0) {
                        subProduct.setSelectedFreeCount(subProduct.getSelectedFreeCount() - 1)
                        return
                    }
                }

                subProduct.setSelectedNotFreeCount(subProduct.getSelectedNotFreeCount() - 1)
            }
        }
    }
}
