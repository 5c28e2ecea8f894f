/*
 * Defines the cart screen contract. The view shows errors, flips wish state by product id and
 * redraws via update, while the presenter sends wish-list add and remove requests for a product
 * id.
 */
package com.ralvevex.app7548.fragment.shop.mycart

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.recycler.OnUpdateListener

interface CartContract {

    interface View : OnUpdateListener, OnDrawerOptionEnabled {

        fun showErrorToast(errorId: Int?, errorMsg: String?)

        fun toggleWishListButton(productId: Int)
    }

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestAddToWishList(productId: Int)

        internal abstract fun requestRemoveFromWishList(productId: Int)
    }
}
