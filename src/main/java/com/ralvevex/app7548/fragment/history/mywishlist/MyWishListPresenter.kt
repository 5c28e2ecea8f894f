/*
 * Runs the wish-list network requests for the view: one deletes a wish by product id, and the
 * other loads a page using the last seen wishId as a cursor. Each request gets a
 * ResponseSubscriber whose success and error callbacks forward to the view. The subscription is
 * then passed to addSubscription from the base presenter.
 */
package com.ralvevex.app7548.fragment.history.mywishlist

import android.support.annotation.StringRes
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.history.WishModel
import okhttp3.ResponseBody
import timber.log.Timber

class MyWishListPresenter(private val view: MyWishListContract.View,
                          private val requestManager: RequestManager) : MyWishListContract.Presenter() {

    /**
     * Cursor for the next page: null means the first page, otherwise it holds the wishId of the
     * last item received.
     */
    private var lastId: Int? = null

    override fun requestDeleteFromWishList(model: WishModel) {
        Timber.d("requestDeleteFromWishList, $model")
        val subscriber = object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.d("deleteProductFromWishList, onSuccess")
                view.onProductRemovedFromWishList(model)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("deleteProductFromWishList, onError")
                view.showErrorToast(errorId, errorMsg)
            }
        }
        // The delete request is keyed by model.productId, not wishId.
        addSubscription(requestManager.deleteProductFromWishlist(model.productId, subscriber))
    }

    override fun requestWishesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestWishesPaginationInfo")
        // A non-paginated request drops the cursor so the list restarts, while a paginated one
        // keeps it.
        lastId = if (isPagination) lastId else null
        val subscriber = object : ResponseSubscriber<PaginationResponse<WishModel>>() {
            override fun onSuccess(response: PaginationResponse<WishModel>) {
                Timber.d("requestWishesPaginationInfo, onSuccess, response $response")
                response.data?.let {
                    // Example: a page ending with wishId 40 sets lastId to 40 for the next load,
                    // and an empty or null page leaves the cursor as it was.
                    if (it.isNotEmpty()) lastId = it.last().wishId
                }
                view.onWishListPaginationInfoRequestSuccess(response, isPagination)
                // hideLoading runs on both the success and error paths.
                view.hideLoading()
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestWishesPaginationInfo")
                view.showErrorToast(errorId, errorMsg)
                view.hideLoading()
            }
        }
        addSubscription(requestManager.getMyWishListPaginationInfo(lastId, subscriber))
    }
}
