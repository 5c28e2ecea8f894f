/*
 * Lists booking services for one category and sends any service that has additional services to a
 * separate screen instead of an overlay panel. Taps always run the base click handling first.
 * Navigation happens only when the service's extras list is not empty, so a service without extras
 * stays on this screen.
 */
package com.ralvevex.app7548.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.recycler.adapter.booking.service.VioletBookingServiceAdapter
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.view

import timber.log.Timber

class VioletBookingServicesFragment : BaseBookingServicesFragment() {

    /**
     * The status bar view is styled together with the toolbar in onViewCreated.
     */
    private val statusBar: View by view(R.id.status_bar)

    override fun getLayoutRes() = R.layout.fragment_booking_service_violet

    companion object {
        fun newInstance(categoryId: Int): VioletBookingServicesFragment {
            return VioletBookingServicesFragment().apply {
                arguments = Bundle().apply {
                    putInt("EXTRA_CATEGORY_ID", categoryId)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun recyclerAdapter(): VioletBookingServiceAdapter =
            VioletBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * The order is the reverse of the panel variant: base selection happens before navigating, so
     * the service is already chosen when the extras screen opens.
     */
    override val onBookingServiceItemClick: (bookingService: BookingService, position: Int) -> Unit = { bookingService, position ->
        super.onBookingServiceItemClick.invoke(bookingService, position)
        if (!bookingService.additionalServices.isEmpty()) {
            menuController.getNavigationController().goBookingAdditionalServices(bookingService)
        }
    }
}
