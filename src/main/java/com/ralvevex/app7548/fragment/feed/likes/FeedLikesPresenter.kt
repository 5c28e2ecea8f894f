/*
 * Fetches the likes of one feed item through the request manager that the menu controller
 * provides, and passes each result to the view. Every call to requestLikesList starts a new
 * request, and its subscription goes to addSubscription from BasePresenter.
 */
package com.ralvevex.app7548.fragment.feed.likes

import android.support.annotation.StringRes

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.feed.LikeModel

import timber.log.Timber

class FeedLikesPresenter(private val view: FeedLikesContract.View, menuController: MenuController):
        FeedLikesContract.Presenter() {

    companion object {
        private const val TAG = "FeedLikesPresenter"
    }

    /**
     * This is read once in the constructor, so the menu controller must already be able to supply
     * it when the presenter is created.
     */
    private val requestManager: RequestManager = menuController.getRequestManager()

    override fun requestLikesList(feedId: Int) {
        Timber.v(TAG, "requestLikesList $feedId")
        // On success the list goes straight to the view. On error the exception, resource id and
        // message are passed on unchanged.
        addSubscription(requestManager.getFeedLikes(feedId,
            object : ResponseSubscriber<List<LikeModel>>() {

                override fun onSuccess(response: List<LikeModel>) {
                    Timber.v(TAG, "createGetFeedLikesSubscriber, onSuccess")
                    view.onLikesListRequestSuccess(response)
                }

                override fun onError(exception: RetrofitException,
                                     @StringRes errorId: Int?, errorMsg: String?) {
                    Timber.v(TAG, "createGetFeedLikesSubscriber, onError")
                    view.onLikesListRequestError(exception, errorId, errorMsg)
                }
            }))
    }
}
