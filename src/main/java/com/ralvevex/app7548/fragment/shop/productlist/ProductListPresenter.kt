/*
 * Presenter that turns product list and wishlist requests into network calls through the menu
 * controller's request manager and passes the outcomes to the view. Each call is wrapped in a
 * ResponseSubscriber and registered with addSubscription. Category loads go to one of two view
 * callbacks, depending on a pagination flag. Wishlist calls report to the view only when they
 * fail.
 */
package com.ralvevex.app7548.fragment.shop.productlist

import android.support.annotation.StringRes
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.shop.ProductIdModel
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import okhttp3.ResponseBody
import timber.log.Timber

class ProductListPresenter(private val view: ProductListContract.View, menuController: MenuController)
    : ProductListContract.Presenter() {

    /**
     * Taken once at construction from the menu controller; all three requests share it.
     */
    private val requestManager: RequestManager = menuController.requestManager

    override fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean) {
        Timber.d("requestProductsListByCategory $categoryId")
        addSubscription(requestManager.getShopCategoryProducts(categoryId, lastItemId,
                object : ResponseSubscriber<PaginationResponse<out ProductModel>>() {
                    override fun onSuccess(response: PaginationResponse<out ProductModel>) {
                        Timber.d("getShopCategoryProducts, onSuccess")
                        // The same request serves the first load and later pages; the caller's
                        // flag alone decides which view callback gets the response.
                        if (isPagination) {
                            view.onGetPaginationProducts(response)
                        } else {
                            view.onProductsReceived(response)
                        }
                    }

                    override fun onError(error: RetrofitException, errorId: Int?, errorMsg: String?) {
                        Timber.e("getShopCategoryProducts, onError")
                        // Errors go to the same callback whether or not this was a pagination
                        // request.
                        view.onErrorReceived(errorId, errorMsg)
                    }
                }))
    }

    override fun requestAddToWishList(product: ProductModel) {
        // Adding sends a body holding only the product id, whereas removal passes the bare id.
        val model = ProductIdModel(product.id)
        addSubscription(requestManager.addProductToWishlist(model, object : ResponseSubscriber<ResponseBody>() {
            // Success only logs; the view hears nothing.
            override fun onSuccess(response: ResponseBody) {
                Timber.d("toggleProductInWithList, onSuccess")
            }

            override fun onError(exception: RetrofitException,
                                 @StringRes errorId: Int?,
                                 errorMsg: String?) {
                Timber.e("toggleProductInWishList, onError")
                view.onErrorReceived(errorId, errorMsg)
                // On failure the view receives the error first and then a toggleWishListButton
                // call for this same product.
                view.toggleWishListButton(product)
            }
        }))
    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        addSubscription(requestManager.deleteProductFromWishlist(product.id,
                object : ResponseSubscriber<ResponseBody>() {
                    override fun onSuccess(response: ResponseBody) {
                        Timber.d("requestDeleteFromWishList, onSuccess")
                    }

                    override fun onError(exception: RetrofitException,
                                         @StringRes errorId: Int?,
                                         errorMsg: String?) {
                        Timber.e("requestDeleteFromWishList, onError")
                        view.onErrorReceived(errorId, errorMsg)
                        // Mirrors the add path: a failure reports the error, then asks the view to
                        // toggle this product's button.
                        view.toggleWishListButton(product)
                    }
                }))
    }

}
