/*
 * A styled variant of the booking services screen that supplies its own layout and adapter, and
 * styles the toolbar and status bar once the base setup is done.
 */
package com.ralvevex.app7548.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class BlueberryBookingServicesFragment : BaseBookingServicesFragment() {

    companion object {
        /**
         * Puts the category id under the base class's key, which the base onViewCreated requires.
         */
        fun newInstance(categoryId: Int) =
                BlueberryBookingServicesFragment().apply {
                    val arguments = Bundle()
                    arguments.putInt(EXTRA_CATEGORY_ID, categoryId)
                    setArguments(arguments)
                }
    }

    private val statusBar by view<View>(R.id.status_bar)

    override fun getLayoutRes() = R.layout.fragment_booking_service_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super, so the menu controller and the bound views are ready.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * The adapter gets the base item click, the presenter's extra-service toggle, and a lambda
     * that opens the calendar with the presenter's current service and extras.
     */
    override fun recyclerAdapter() =
        BlueberryBookingServiceAdapter(menuController, onBookingServiceItemClick, presenter::additionalServiceItemClick) {
            menuController.navigationController.goBookingCalendar(presenter.getServiceId(), presenter.getAdditionalServiceIds())
        }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

}
