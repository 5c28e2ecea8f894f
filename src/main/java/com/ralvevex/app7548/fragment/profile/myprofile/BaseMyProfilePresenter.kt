/*
 * Supplies the profile screen's title and loads the user's profile for the view. requestMyProfile
 * hands a ResponseSubscriber to RequestManager.getAppProfile and registers the result with
 * addSubscription. A success is passed to the view as onMyProfileReceived, and a failure as
 * onProfileRequestError with the error resource id and message.
 */
package com.ralvevex.app7548.fragment.profile.myprofile

import android.support.annotation.StringRes

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.account.AppProfile
import com.ralvevex.app7548.model.settings.NavigationItem

import timber.log.Timber

class BaseMyProfilePresenter(private val view: BaseMyProfileContract.View,
                             private val menuController: MenuController,
                             private val requestManager: RequestManager)
    : BaseMyProfileContract.Presenter() {

    override fun getTitle(): String {
        // The title is the configured MY_ACCOUNT navigation item's title. The fragment swaps in
        // its own string when this is empty.
        return menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)
    }

    override fun requestMyProfile() {
        Timber.d("requestMyProfile")

        addSubscription(requestManager.getAppProfile(object : ResponseSubscriber<AppProfile>() {

            override fun onSuccess(appProfile: AppProfile) {
                Timber.d("requestMyProfile, onSuccess")
                view.onMyProfileReceived(appProfile)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestMyProfile, onError")
                // The resource id may be null here, but the message is passed on as non-null.
                view.onProfileRequestError(errorId, errorMsg!!)
            }
        }))
    }
}
