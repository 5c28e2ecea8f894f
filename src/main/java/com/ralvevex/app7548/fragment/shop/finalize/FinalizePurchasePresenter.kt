/*
 * Presenter for finalizing a purchase: it starts the payment for a purchase response, works out
 * coupon savings locally, and sends feedback-question, coupon and purchase requests through the
 * RequestManager taken from the menu controller. Each request's subscription is registered with
 * addSubscription, and every outcome goes back to the view through a success or error callback.
 * Payment routing sends web-based providers to a web payment screen and Alipay to
 * AliPayPaymentPresenter. Discount maths reads the currently selected currency from the menu
 * controller, so results follow that setting.
 */
package com.ralvevex.app7548.fragment.shop.finalize

import android.app.Activity
import android.content.Context
import android.support.annotation.StringRes

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.fragment.shop.alipay.AliPayPaymentContract
import com.ralvevex.app7548.fragment.shop.alipay.AliPayPaymentPresenter
import com.ralvevex.app7548.model.feedback.FeedbackModel
import com.ralvevex.app7548.model.shop.coupon.CouponModel
import com.ralvevex.app7548.model.shop.coupon.Discount
import com.ralvevex.app7548.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.shop.purchase.PaymentProviderType
import com.ralvevex.app7548.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7548.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import timber.log.Timber

@Suppress("unused")
class FinalizePurchasePresenter(private val view: FinalizePurchaseContract.View, private val menuController: MenuController)
    : FinalizePurchaseContract.Presenter() {

    /**
     * Read once when the presenter is built, so every request in this class goes through the same
     * manager.
     */
    private val requestManager: RequestManager = menuController.requestManager

    /**
     * Uses the menuController passed in, not the constructor's one, for navigation.
     */
    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when (response.paymentProviderType) {
            // These providers, including NONE, all open response.redirectUrl in the web payment
            // screen; any provider type not listed falls to the empty else branch.
            PaymentProviderType.VISA, PaymentProviderType.LIQ_PAY, PaymentProviderType.PAY_PAL,
                PaymentProviderType.CREDIT_GUARD, PaymentProviderType.NONE
            -> menuController.navigationController
                    .goWebPayment(response.redirectUrl, true)
            PaymentProviderType.ALI_PAY -> {
                // A throwaway view adapter gives the Alipay presenter the activity as its context;
                // the payment itself is driven by response.parameters.
                AliPayPaymentPresenter(object : AliPayPaymentContract.View {
                    override fun getContext(): Context = activity

                    override fun onAlipayPaymentSuccess() {
                        // An Alipay success skips the web flow and opens the approved-payment
                        // screen directly.
                        menuController.navigationController.goWebPaymentApproved(true)
                    }

                    override fun onAlipayPaymentError(message: String) {
                    }

                }).runPayment(activity, response.parameters)
            }
            else -> {}
        }
    }

    /**
     * Walks coupon applicantIds, not the cart, so only eligible products appear; an id with no
     * matching product, or a null list, is skipped. Example: products at 100 and 50 with a 10%
     * coupon give new prices 90 and 45 and totalSavedAmount 15. An id listed twice is counted
     * twice.
     */
    override fun getDiscountedProducts(productModels: ArrayList<ProductModel>?, couponModel: CouponModel) {
        var totalSavedAmount = 0.0
        val products = couponModel.applicantIds
        val discountedProducts = ArrayList<DiscountedProductModel>()
        for (productId in products) {
            val productModel = productModels?.firstOrNull { it.id == productId } ?: continue
            val discountedProductModel = getDiscountedProduct(productModel, couponModel)
            discountedProducts.add(discountedProductModel)
            totalSavedAmount += discountedProductModel.oldPrice - discountedProductModel.newPrice
        }
        view.onGetDiscountedProductsSuccess(discountedProducts, totalSavedAmount)
    }

    private fun getDiscountedProduct(product: ProductModel, couponModel: CouponModel): DiscountedProductModel {
        val currencyId = menuController.currency.id()
        val oldPrice = product.totalPrice(currencyId)
        // A non-null percentage takes precedence, and the per-currency fixed discounts are then
        // ignored.
        val discountedPrice = if (couponModel.percentDiscountAmount != null) {
            val percentAmount = couponModel.percentDiscountAmount.toInt()
            // Example: oldPrice 80 and a 15% coupon give 80 - 1200 / 100 = 68.0.
            oldPrice - (oldPrice * percentAmount) / 100
        } else {
            val discounts = couponModel.discounts
            getDiscountedPrice(discounts, oldPrice, currencyId)
        }
        return DiscountedProductModel(product.name, discountedPrice, oldPrice)
    }

    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, currencyId: Int): Double  {
        // When no discount matches the current currency the new price is 0.0, so the whole old
        // price counts as saved.
        val discount = discounts.firstOrNull { currencyId == it.currencyId } ?: return 0.0
        val discountedPrice = oldPrice - discount.value
        // Clamped at zero: price 30 with a fixed discount of 50 gives 0.0, not -20.
        return if (discountedPrice > 0) discountedPrice else 0.0
    }

    override fun requestFeedbackQuestions(feedbackType: Int) {
        addSubscription(requestManager.getQuestions(feedbackType, object : ResponseSubscriber<List<FeedbackModel>>() {
            override fun onSuccess(response: List<FeedbackModel>) {
                view.onRequestFeedbackQuestionsSuccess(response)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                // The error message is handed on with !!, so it must be present whenever this
                // callback fires.
                view.onRequestFeedbackQuestionsError(errorId, errorMsg!!)
            }
        }))
    }

    override fun requestCouponDiscount(couponText: String, products: ArrayList<ProductModel>) {
        // The server gets the coupon text plus the ids of the products in the cart, so it can
        // check which of them qualify.
        addSubscription(requestManager.getCouponDiscount(couponText, getProductIds(products),
                object : ResponseSubscriber<CouponModel>() {
            override fun onSuccess(response: CouponModel) {
                view.onRequestCouponDiscountSuccess(response)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("getCouponDiscount, onError")
                view.onRequestCouponDiscountError(errorId, errorMsg!!)
            }
        }))
    }

    /**
     * Keeps the same order as the product list; duplicates stay.
     */
    private fun getProductIds(products: List<ProductModel>): List<Int> {
        val ids = ArrayList<Int>()
        products.mapTo(ids) { it.id }
        return ids
    }

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        // The outcome reaches the view only through onRequestMakePurchaseSuccess or
        // onRequestMakePurchaseError; the response is not stored here.
        addSubscription(requestManager.makePurchase(requestModel, object : ResponseSubscriber<PurchaseResponse>() {
            override fun onSuccess(response: PurchaseResponse) {
                Timber.d("makePurchase, onSuccess")
                view.onRequestMakePurchaseSuccess(response)
            }

            override fun onError(error: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.e("makePurchase, onError")
                view.onRequestMakePurchaseError(errorId, errorMsg!!)
            }
        }))
    }
}
