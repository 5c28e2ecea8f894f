/*
 * Presenter that fetches booking categories through the host's RequestManager and passes the
 * outcome to the view. It also reads the booking menu title from the menu config storage. Both
 * collaborators are taken from the MenuController once, at construction. Each request registers
 * its subscription with the base presenter through addSubscription.
 */
package com.ralvevex.app7548.fragment.booking.category

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.MenuConfigStorage
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.booking.BookingCategory
import com.ralvevex.app7548.model.settings.NavigationItem

import timber.log.Timber

class BookingCategoryPresenter(
        private val view: BookingCategoryContract.View,
        menuController: MenuController
) : BookingCategoryContract.Presenter() {

    private val menuStorage: MenuConfigStorage
    private val requestManager: RequestManager

    init {
        menuStorage = menuController.menuConfigStorage()
        requestManager = menuController.getRequestManager()
    }

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        // Each call, including each pull-to-refresh, starts a separate request and registers its
        // own subscription.
        addSubscription(requestManager.getBookingCategories(object : ResponseSubscriber<List<BookingCategory>>() {
            override fun onSuccess(response: List<BookingCategory>) {
                Timber.d("getBookingCategories, onSuccess")
                view.onRequestBookingCategoriesSuccess(response)
            }

            // The exception is dropped here; only the resource id and the message, either of which
            // may be null, reach the view.
            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                Timber.e("getBookingCategories, onError")
                view.onRequestBookingCategoriesError(errorId, errorMsg)
            }
        }))
    }

    /**
     * Returns the title of the BOOKING navigation item; the result may be null, and the fragment
     * then uses its own default.
     */
    override fun serverTitle(): String? {
        return menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }
}
