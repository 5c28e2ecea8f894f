/*
 * Implements the product-details presenter on top of the request manager taken from the menu
 * controller. Each network call is wrapped in a ResponseSubscriber and registered with
 * addSubscription, and results and errors go back to the view. Dimension options are built locally
 * from an already loaded product, without any request.
 */
package com.ralvevex.app7548.fragment.shop.productdetails.base

import android.support.annotation.StringRes

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.shop.ProductIdModel
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.optionpicker.getDimensionsModels

import okhttp3.ResponseBody

import timber.log.Timber

class BaseProductDetailsPresenter(private val view: BaseProductDetailsContract.View, menuController: MenuController): BaseProductDetailsContract.Presenter() {

    /**
     * Fetched once at construction, so every request below uses the same manager instance.
     */
    private val requestManager = menuController.getRequestManager()

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        // On success the full ProductModel goes to the view, and the presenter keeps no copy of
        // it.
        addSubscription(requestManager.getProductInfo(productId, object : ResponseSubscriber<ProductModel>() {
            override fun onSuccess(response: ProductModel) {
                Timber.d("getProductInfo, onSuccess")
                view.onProductInfoReceived(response)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("getProductInfo, onError")
                view.showErrorToast(errorId, errorMsg!!)
            }
        }))
    }

    override fun requestAddToWishList(productId: Int) {
        // The add endpoint takes the id wrapped in a ProductIdModel body, while removal below
        // passes the bare id.
        val model = ProductIdModel(productId)
        addSubscription(requestManager.addProductToWishlist(model, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.d("toggleProductInWithList, onSuccess")
            }

            // Success only logs, so the button state the view already shows is kept; on error the
            // message is shown and the button is toggled again.
            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("toggleProductInWishList, onError")
                view.showErrorToast(errorId, errorMsg!!)
                view.toggleWishListButton()
            }
        }))
    }

    override fun requestRemoveFromWishList(productId: Int) {
        addSubscription(requestManager.deleteProductFromWishlist(productId, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.d("requestDeleteFromWishList, onSuccess")
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestDeleteFromWishList, onError")
                view.showErrorToast(errorId, errorMsg!!)
                view.toggleWishListButton()
            }
        }))
    }

    /**
     * Synchronous: the options come straight from the given model with null as the second
     * argument, and the view gets them within this same call.
     */
    override fun getDimensions(productModel: ProductModel) {
        view.onGetDimensionsSuccess(getDimensionsModels(productModel, null))
    }

}
