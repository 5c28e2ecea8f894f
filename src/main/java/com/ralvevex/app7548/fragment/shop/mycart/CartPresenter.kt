/*
 * Sends wishlist add and remove requests for one product through the request manager taken from
 * the menu controller, and reports failures to the cart view. Each call wraps its request in a
 * ResponseSubscriber and hands the result to addSubscription. A success is only logged, while an
 * error shows a toast and then calls toggleWishListButton with the same product id.
 */
package com.ralvevex.app7548.fragment.shop.mycart

import android.support.annotation.StringRes

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.shop.ProductIdModel

import okhttp3.ResponseBody

import timber.log.Timber

class CartPresenter(private val view: CartContract.View,
                    menuController: MenuController) : CartContract.Presenter() {
    /**
     * Read once at construction, so every request made by this presenter goes through the instance
     * the controller held at that moment.
     */
    private val requestManager: RequestManager = menuController.requestManager

    override fun requestAddToWishList(productId: Int) {
        // Adding sends the id wrapped in a ProductIdModel, while removal passes the bare id to the
        // request manager.
        val model = ProductIdModel(productId)
        addSubscription(requestManager.addProductToWishlist(model, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.d("toggleProductInWithList, onSuccess")
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("toggleProductInWishList, onError")
                view.showErrorToast(errorId, errorMsg!!)
                // Success never touches the view, so the button is toggled only on this failure
                // path, after the toast, and only for the product whose request failed.
                view.toggleWishListButton(productId)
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
                view.toggleWishListButton(productId)
            }
        }))
    }
}
