/*
 * Loads the user's purchases page by page and deletes single purchases through RequestManager,
 * reporting the results back to the list view. Paging is cursor-based: lastId holds the id of the
 * last purchase received and is sent with the next request. A fresh load clears it to start from
 * the top. Each request is registered with addSubscription from the base presenter.
 */
package com.ralvevex.app7548.fragment.history.mypurchaselist

import android.support.annotation.StringRes

import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel

import okhttp3.ResponseBody

import timber.log.Timber

class MyPurchaseListPresenter(private val view: MyPurchaseListContract.View,
                              private val requestManager: RequestManager) : MyPurchaseListContract.Presenter() {

    // Id of the last loaded purchase, used as the cursor for the next page
    private var lastId: Int? = null


    /**
     * The view is told about the deleted id only on success, so a failed delete leaves the row in
     * place and shows an error.
     */
    override fun requestDeletePurchase(purchaseId: Int) {
        Timber.d("requestDeletePurchase")
        addSubscription(requestManager.deletePurchase(purchaseId, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                view.onPurchaseDeleted(purchaseId)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                view.showErrorToast(errorId, errorMsg!!)
            }
        }))
    }

    override fun requestMyPurchasesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyPurchasesPaginationInfo")
        // A paged call reuses the stored cursor and any other call resets it. For example, if the
        // previous page ended at id 42, a paged call sends 42, while a refresh sends null and gets
        // the first page.
        lastId = if (isPagination) lastId else null

        addSubscription(requestManager.getMyPurchaseProductsPaginationInfo(lastId, object : ResponseSubscriber<PaginationResponse<PurchaseModel>>() {
            override fun onSuccess(response: PaginationResponse<PurchaseModel>) {
                Timber.d("requestMyPurchasesPaginationInfo, onSuccess")
                val collection = response.data
                if (collection != null && !collection.isEmpty()) {
                    // The cursor only moves on a non-empty page, so an empty page leaves it
                    // pointing at the last id already shown.
                    lastId = (collection as List<PurchaseModel>).last().id
                }
                view.onPurchasesPaginationInfoRequestSuccess(response, isPagination)
                // hideLoading runs after the page has been delivered, on both success and error.
                view.hideLoading()
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestMyPurchasesPaginationInfo, onError")
                view.showErrorToast(errorId, errorMsg!!)
                view.hideLoading()
            }
        }))
    }
}
