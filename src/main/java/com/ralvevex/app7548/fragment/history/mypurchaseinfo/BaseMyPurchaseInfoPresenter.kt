/*
 * Loads one purchase for the purchase-info screen. The presenter asks the request manager for the
 * purchase with the given id and sends the result back to the view: a PurchaseModel on success, or
 * an error toast on failure.
 */
package com.ralvevex.app7548.fragment.history.mypurchaseinfo

import android.support.annotation.StringRes
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel
import timber.log.Timber

class BaseMyPurchaseInfoPresenter(private val view: BaseMyPurchaseInfoContract.View, 
                                               private val requestManager: RequestManager
) : BaseMyPurchaseInfoContract.Presenter() {

    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        // The subscription from the request manager goes to addSubscription from the base
        // presenter. The callbacks below run when the request completes.
        addSubscription(requestManager.getMyPurchaseProduct(purchaseId, object: ResponseSubscriber<PurchaseModel>() {
            override fun onSuccess(response: PurchaseModel) {
                Timber.d("requestPurchaseProduct, success")
                view.onPurchaseReceived(response)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestPurchaseProduct, error")
                // Both the optional string resource id and the message are passed, so the view
                // receives whatever error text was produced.
                view.showErrorToast(errorId, errorMsg!!)
            }
        }))
    }

}
