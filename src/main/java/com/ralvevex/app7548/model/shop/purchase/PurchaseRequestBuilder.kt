package com.ralvevex.app7548.model.shop.purchase

import com.ralvevex.app7548.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app7548.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

/**
 * Collects a purchase step by step; build() gives the request for the values set so far.
 */
class PurchaseRequestBuilder {

    private var products = ArrayList<PurchaseProduct>()
    private var paymentType = 0
    private var delivery: PurchaseDelivery? = null
    private var comment: String? = null
    private var couponCode: String? = null
    private var paymentProvider = 0

    /**
     * Each cart entry becomes a line with its quantity, picked dimension and picked components.
     */
    fun setProducts(cart: List<ProductModel>) = apply {
        products = cart.mapTo(ArrayList()) { product ->
            PurchaseProduct(product.id, product.quantityInCart, product.pickedDimension?.id,
                    components = product.pickedComponents.map {
                        PurchaseProduct(it.productId, it.totalQuantity(), freeQuantity = it.selectedFreeCount)
                    })
        }
    }

    fun setDelivery(delivery: PurchaseDelivery) = apply { this.delivery = delivery }

    fun setComment(comment: String?) = apply { this.comment = comment }

    /**
     * An empty code is sent as none.
     */
    fun setCouponCode(couponCode: String?) = apply { this.couponCode = couponCode?.takeIf { it.isNotEmpty() } }

    /**
     * CASH or CREDIT_CARD of PurchaseRequestModelX.
     */
    fun setPaymentType(paymentType: Int) = apply { this.paymentType = paymentType }

    /**
     * A PaymentProviderType value.
     */
    fun setPaymentProvider(paymentProvider: Int) = apply { this.paymentProvider = paymentProvider }

    fun build() = PurchaseRequestModel(ArrayList(products), paymentType, delivery, comment, couponCode, paymentProvider)
}
