/*
 * Defines the contract between a product list screen and its presenter: the presenter requests
 * category products and wishlist changes, and the view receives the results through its callbacks.
 */
package com.ralvevex.app7548.fragment.shop.productlist

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel

interface ProductListContract {

    /**
     * Also a SwipeRefreshLayout listener, so any implementing view must handle onRefresh.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onProductsReceived(products: PaginationResponse<out ProductModel>)
        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)
        fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>)
        fun toggleWishListButton(product: ProductModel)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * isPagination decides which view callback receives the result.
         */
        internal abstract fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean)
        internal abstract fun requestAddToWishList(product: ProductModel)
        internal abstract fun requestRemoveFromWishList(product: ProductModel)
    }

}
