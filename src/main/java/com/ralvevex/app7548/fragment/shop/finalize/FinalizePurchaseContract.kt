/*
 * Defines the contract between the checkout screen and its presenter: the Presenter declares the
 * requests (make a purchase, run payment, fetch feedback questions, check a coupon, compute
 * discounted products), and the View receives their outcomes through callbacks. Purchase, feedback
 * and coupon requests each have a success and an error callback, discounted products have only a
 * success callback, and runPayment has none. The View also receives drawer, delivery-provider
 * selection and coupon-button events through the interfaces it extends.
 */
package com.ralvevex.app7548.fragment.shop.finalize

import android.app.Activity
import android.support.annotation.StringRes

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app7548.model.feedback.FeedbackModel
import com.ralvevex.app7548.model.shop.coupon.CouponModel
import com.ralvevex.app7548.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7548.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app7548.view.coupon.BaseCouponView

interface FinalizePurchaseContract {

    interface View : OnDrawerOptionEnabled, DeliveryProviderDialogFragment.OnSelectProviderListener,
            BaseCouponView.OnButtonsClickListener {
        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)

        /**
         * Both arguments are nullable, so an error may arrive with only an id, only a message, or
         * neither.
         */
        fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?)

        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)

        fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?)

        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)

        /**
         * When present, errorId is a string resource id.
         */
        fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?)

        /**
         * Delivers the per-product discounts and their total in one call.
         */
        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)
    }

    /**
     * The members are internal, so only code in the same module can call them.
     */
    abstract class Presenter : BasePresenter() {
        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)

        /**
         * Takes the PurchaseResponse from a successful purchase request, along with an Activity
         * and the MenuController.
         */
        internal abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)

        internal abstract fun requestFeedbackQuestions(feedbackType: Int)

        internal abstract fun requestCouponDiscount(couponText: String, products: ArrayList<ProductModel>)

        /**
         * productModels is nullable here, unlike the product list in requestCouponDiscount.
         */
        internal abstract fun getDiscountedProducts(productModels: ArrayList<ProductModel>?, couponModel: CouponModel)
    }
}
