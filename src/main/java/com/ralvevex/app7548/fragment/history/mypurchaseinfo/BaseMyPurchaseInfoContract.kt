/*
 * Defines the purchase-details contract: the presenter is asked for one purchase by its id. The
 * view then receives either the PurchaseModel or an error, given as a string resource id or a
 * message, and reports whether the drawer is enabled.
 */
package com.ralvevex.app7548.fragment.history.mypurchaseinfo

import android.support.annotation.StringRes

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {
    abstract class Presenter: BasePresenter() {
        abstract fun requestPurchaseProduct(purchaseId: Int)
    }

    interface View : OnDrawerOptionEnabled {
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
        fun onPurchaseReceived(model: PurchaseModel)
    }
}
