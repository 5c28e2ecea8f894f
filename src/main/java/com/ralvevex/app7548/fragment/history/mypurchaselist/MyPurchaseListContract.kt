/*
 * Defines the contract between the purchase-history list screen and its presenter. The presenter
 * loads cursor-paged purchases and deletes single purchases, and it answers through the view
 * callbacks below, which either deliver a page, confirm a removed id or report an error.
 */
package com.ralvevex.app7548.fragment.history.mypurchaselist

import android.support.annotation.StringRes

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.BasePaginationListView
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {

    interface View : BasePaginationListView {

        /**
         * The isPagination flag is echoed back unchanged, so the view can tell whether to append
         * the page or to replace its list.
         */
        fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean)
        fun onPurchaseDeleted(purchaseId: Int)

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestDeletePurchase(purchaseId: Int)
        abstract fun requestMyPurchasesPaginationInfo(isPagination: Boolean)
    }
}
