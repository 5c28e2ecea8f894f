/*
 * Fetches a user profile through RequestManager and reports the outcome to the view. A non-null
 * result goes to onUserProfileReceived. A failure goes to onProfileRequestError with the error
 * resource id and message.
 */
package com.ralvevex.app7548.fragment.profile.userprofile

import android.support.annotation.StringRes

import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.account.UserProfile

import timber.log.Timber

class BaseUserProfilePresenter(
    private val view: BaseUserProfileContract.View,
    private val requestManager: RequestManager
) : BaseUserProfileContract.Presenter() {

    override fun requestUserProfile(userId: Int) {
        Timber.d("requestUserProfile")
        // The subscription returned by getUserProfile is handed to addSubscription, which
        // registers it with the base presenter.
        addSubscription(requestManager.getUserProfile(userId, object : ResponseSubscriber<UserProfile>() {
            override fun onSuccess(userProfile: UserProfile?) {
                Timber.d("requestUserProfile, onSuccess")
                // A successful response with a null profile is dropped, and the view is not
                // notified.
                userProfile?.let { view.onUserProfileReceived(it) }
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestUserProfile, onError")
                view.onProfileRequestError(errorId, errorMsg)
            }
        }))
    }
}
