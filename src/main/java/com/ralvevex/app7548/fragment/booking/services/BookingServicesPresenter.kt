/*
 * Loads the booking services of one category and passes either the list or the error to the view.
 * It also holds the user's choice: one main service id and a list of additional service ids. The
 * menu controller is used only in the constructor, to get the menu storage and the request
 * manager.
 */
package com.ralvevex.app7548.fragment.booking.services

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.MenuConfigStorage
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.model.settings.NavigationItem
import timber.log.Timber

class BookingServicesPresenter(
        val view: BookingServicesContract.View,
        menuController: MenuController,
        val categoryId: Int) : BookingServicesContract.Presenter() {

    companion object {
        private const val TAG = "BookingServicesPresenter"

        /**
         * Marks that no main service has been chosen; serviceId keeps this value until
         * setServiceId is called.
         */
        const val NO_SERVICE_ID = -1
    }

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage()
    private val requestManager: RequestManager = menuController.getRequestManager()

    private var serviceId: Int = NO_SERVICE_ID
    private val additionalServiceIds: MutableList<Int> = ArrayList()

    override fun requestBookingServices() {
        Timber.d("requestBookingServices")
        // Each call starts a new request for categoryId and registers it through addSubscription.
        addSubscription(requestManager.getBookingServices(categoryId, object : ResponseSubscriber<List<BookingService>>() {
            override fun onSuccess(response: List<BookingService>) {
                Timber.d("getBookingServices, onSuccess")
                view.onRequestBookingServicesSuccess(response)
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                Timber.e("getBookingServices, onError")
                view.onRequestBookingServicesError(errorId, errorMsg)
            }
        }))
    }

    override fun serverTitle(): String = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    override fun setServiceId(serviceId: Int) {
        this.serviceId = serviceId
    }

    override fun getServiceId(): Int = serviceId

    /**
     * Returns the live list itself, so later clicks change what a caller already holds.
     */
    override fun getAdditionalServiceIds(): List<Int> = additionalServiceIds

    /**
     * Adding the same id twice stores it twice, and removing drops only the first match; for
     * example, [4, 4] becomes [4].
     */
    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            additionalServiceIds.add(additionalServiceId)
        } else {
            additionalServiceIds.remove(additionalServiceId)
        }
    }

    override fun clearAdditionalServices() = additionalServiceIds.clear()

}
