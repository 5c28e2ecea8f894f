/*
 * Sends gallery-item network requests through the RequestManager taken from the menu controller.
 * Each request is registered with addSubscription. A like toggle reports success or error to the
 * view. A share increment only logs its outcome. updateLikesInModel changes the local item without
 * any request.
 */
package com.ralvevex.app7548.fragment.gallery.pager

import android.support.annotation.StringRes
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.gallery.ToggleAlbumItemLikeModel
import okhttp3.ResponseBody
import timber.log.Timber

class GalleryPagerPresenter(private val view: GalleryPagerContract.View, menuController: MenuController) : GalleryPagerContract.Presenter() {

    /**
     * Captured once at construction time.
     */
    private val requestManager: RequestManager = menuController.requestManager

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")
        addSubscription(requestManager.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.d("toggleAlbumItemLike, onSuccess")
                view.onToggleLikeSuccess()
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("toggleAlbumItemLike, onError")
                view.onToggleLikeError(errorId, errorMsg)
            }
        }))
    }

    /**
     * Neither success nor failure reaches the view; both are only logged.
     */
    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")
        addSubscription(requestManager.incrementAmountOfShares(itemId, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.d("incrementAmountOfShares, onSuccess")
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("incrementAmountOfShares, onError")
            }
        }))
    }

    /**
     * Flips isLiked, then moves the count by one toward the new state. For example, unliked with 5
     * likes becomes liked with 6, and liked with 6 becomes unliked with 5. The animation starts
     * only when the item becomes liked.
     */
    override fun updateLikesInModel(item: AlbumFile) {
        item.setIsLiked(!item.isLiked)
        item.amountOfLikes = if (item.isLiked) {
            item.amountOfLikes + 1
        } else {
            item.amountOfLikes - 1
        }
        item.amountOfLikes = item.amountOfLikes
        if (item.isLiked) {
            view.startLikeAnimation()
        }
    }
}
