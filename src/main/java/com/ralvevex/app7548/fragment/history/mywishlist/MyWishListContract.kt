/*
 * Declares the view and presenter pair for a paginated wish list: the presenter loads pages and
 * deletes wishes, then reports results or errors back through the view callbacks.
 */
package com.ralvevex.app7548.fragment.history.mywishlist

import android.support.annotation.StringRes
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.BasePaginationListView
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.history.WishModel

interface MyWishListContract {

    interface View: BasePaginationListView {
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
        fun onProductRemovedFromWishList(model: WishModel)
        fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestDeleteFromWishList(model: WishModel)
        /**
         * isPagination true continues after the last loaded page, while false restarts from the
         * first page.
         */
        abstract fun requestWishesPaginationInfo(isPagination: Boolean)
    }
}
