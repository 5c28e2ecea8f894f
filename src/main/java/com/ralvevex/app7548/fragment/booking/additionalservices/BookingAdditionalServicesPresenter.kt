/*
 * Holds the state of the additional-services screen. The main service id is read once from the
 * given BookingService. Extra ids build up in a mutable list as the fragment forwards item
 * toggles. Price and duration text is built by shared util functions, using the currency and
 * activity from the MenuController.
 */
package com.ralvevex.app7548.fragment.booking.additionalservices

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.model.shop.productdetails.price.Price
import com.ralvevex.app7548.util.getBookingServiceDuration
import com.ralvevex.app7548.util.getBookingServiceFormattedPrice

class BookingAdditionalServicesPresenter(private val menuController: MenuController, bookingService: BookingService) : BookingAdditionalServicesContract.Presenter() {

    override val serviceId = bookingService.id

    /**
     * Keeps the order in which extras were picked. The same id can be stored twice if it is added
     * twice without a removal in between.
     */
    override val additionalServiceIds = mutableListOf<Int>()

    override fun getFormattedPrice(prices: List<Price>) =
            getBookingServiceFormattedPrice(menuController.currency, prices)

    override fun getFormattedDuration(duration: Int) =
            menuController.activity.getBookingServiceDuration(duration)

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            additionalServiceIds.add(additionalServiceId)
        } else {
            // remove drops only the first matching id and does nothing if the id is absent, so a
            // stray "off" toggle leaves the list unchanged.
            additionalServiceIds.remove(additionalServiceId)
        }
    }
}
