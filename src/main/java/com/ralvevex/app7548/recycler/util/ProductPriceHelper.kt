/*
 * Fills price text views for product lists and product details. Each entry point returns early
 * when prices are hidden. It then picks the priced object, a dimension or the product itself, and
 * passes it to updatePrice or updateDiscountPrice. These format the amount for one currency and
 * either hide the old price or show it struck through. getValidCurrency supplies the detail
 * screen's currency by checking the menu currency against the configured list.
 */
package com.ralvevex.app7548.recycler.util

import android.graphics.Paint
import android.widget.TextView
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.Priceable
import com.ralvevex.app7548.model.settings.Currency
import com.ralvevex.app7548.model.shop.Discountable
import com.ralvevex.app7548.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app7548.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app7548.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app7548.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.extension.android.setVisible

fun showListProductPrices(isPriceHidden: Boolean, model: BaseProductModel, currency: Currency, startFromLabel: TextView?, priceView: TextView, oldPriceView: TextView?) {
    val dimensionPriceSame = isDimensionPriceSame(model, currency.id())

    // Only priceView is hidden here; startFromLabel and oldPriceView keep whatever state they had.
    if (isPriceHidden) {
        priceView.setVisible(false)
        return
    }

    if (model.hasAnyDimension) {

        // This branch shows the label only when dimension prices differ.
        if (startFromLabel != null) {
            startFromLabel.setVisible(!dimensionPriceSame)
        }

        // A picked dimension wins; otherwise the first listed one is used, so the list shows that
        // dimension's price, not necessarily the lowest.
        val dimension: Dimension? =
                if (model.pickedDimension == null) {
                    model.dimensions?.first()
                } else {
                    model.pickedDimension
                }

        if (dimension != null) {
            if (dimension.isDiscount()) {
                updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
            } else {
                updatePrice(oldPriceView, priceView, currency, dimension)
            }
        } else {
            // This is reached only when nothing is picked and the dimensions list is null; the
            // lowest-priced dimension is then shown with no old price.
            val lowest = lowestPriceDimension(model, currency.id())!!
            oldPriceView?.setVisible(false)
            priceView.text = formatPrice(currency, lowest.price(currency.id()))
        }

    } else if (model.isDiscount()) {
        // This branch only ever hides the label, so it keeps its previous visibility when prices
        // differ.
        if (dimensionPriceSame && startFromLabel != null) {
            startFromLabel.setVisible(false)
        }
        updateDiscountPrice(oldPriceView, priceView, currency, model, model)

    } else {
        startFromLabel?.setVisible(false)
        updatePrice(oldPriceView, priceView, currency, model)
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController, dimension: Dimension?, priceView: TextView, oldPriceView: TextView?) {
    if (isPriceHidden) {
        priceView.setVisible(false)
        return
    }

    val currency = getValidCurrency(menuController)

    // A passed dimension counts only if the model has dimensions; otherwise the product's own
    // price is shown.
    if (model.hasAnyDimension && dimension != null) {
        if (dimension.isDiscount()) {
            updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
        } else {
            updatePrice(oldPriceView, priceView, currency, dimension)
        }
    } else if (model.isDiscount()) {
        updateDiscountPrice(oldPriceView, priceView, currency, model, model)
    } else {
        updatePrice(oldPriceView, priceView, currency, model)
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController, priceView: TextView, oldPriceView: TextView) {
    initPriceProductDetails(isPriceHidden, model, menuController, null, priceView, oldPriceView)
}

/**
 * Currencies are matched by id. For example, if the menu currency's id is missing from the
 * available list, the first available currency is returned.
 */
fun getValidCurrency(menuController: MenuController): Currency {
    val currency = menuController.getCurrency()
    val availableCurrencies = menuController.appConfigStorage().availableCurrencies()

    val isCurrencyExist = availableCurrencies.any { it.id() == currency.id() }

    return if (isCurrencyExist) {
        currency
    } else {
         availableCurrencies.first()
    }
}

private fun updatePrice(oldPriceView: TextView?, priceView: TextView, currency: Currency, priceable: Priceable) {
    oldPriceView?.setVisible(false)
    priceView.text = formatPrice(currency, priceable.price(currency.id()))
}

/**
 * Every call here passes the same object as priceable and discountable, so the old and new prices
 * come from one item. With a null oldPriceView, only the discounted price is shown.
 */
private fun updateDiscountPrice(oldPriceView: TextView?, priceView: TextView, currency: Currency, priceable: Priceable, discountable: Discountable) {
    if (oldPriceView != null) {
        oldPriceView.setVisible(true)
        oldPriceView.paintFlags = oldPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        oldPriceView.text = formatPrice(currency, priceable.price(currency.id()))
    }
    priceView.text = formatPrice(currency, discountable.discountedPrice(currency.id()))
}
