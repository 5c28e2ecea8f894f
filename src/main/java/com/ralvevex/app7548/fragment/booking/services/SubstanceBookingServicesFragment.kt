/*
 * Lists booking services for one category and, when a tapped service has additional services,
 * opens a panel of those extras over the list. A tap first clears the extras the presenter already
 * holds, then shows the panel and hands it the extras, then runs the base click handling. The
 * panel reports back through the three listener interfaces this fragment implements: extra toggles
 * go to the presenter, and the next button closes the panel and opens the booking calendar.
 * Collapsing the panel resets the presenter's service choice and clears the row selection in the
 * adapter.
 */
package com.ralvevex.app7548.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.recycler.adapter.booking.service.SubstanceBookingServiceAdapter
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingServicesFragment : BaseBookingServicesFragment(),
        SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private lateinit var additionalServicePanelFragment: SubstanceBookingAdditionalServicesPanelFragment

    override fun getLayoutRes() = R.layout.fragment_booking_service_substance

    companion object {
        /**
         * The category id goes into the arguments bundle so it is still there when the system
         * re-creates the fragment.
         */
        fun newInstance(categoryId: Int): SubstanceBookingServicesFragment {
            return SubstanceBookingServicesFragment().apply {
                arguments = Bundle().apply {
                    putInt("EXTRA_CATEGORY_ID", categoryId)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The click handler reads this lateinit field, so item clicks must not arrive before
        // onViewCreated has built the panel. A panel that the system restored with the activity is
        // reused, so it gets the listeners.
        additionalServicePanelFragment = (menuController.activity.supportFragmentManager
                .findFragmentByTag(SubstanceBookingAdditionalServicesPanelFragment.TAG) as SubstanceBookingAdditionalServicesPanelFragment?
                ?: SubstanceBookingAdditionalServicesPanelFragment.newInstance()).apply {
            setOnNextButtonClickListener(this@SubstanceBookingServicesFragment)
            setOnAdditionalServiceClickListener(this@SubstanceBookingServicesFragment)
            setOnPanelCollapsedListener(this@SubstanceBookingServicesFragment)
        }
    }

    override fun recyclerAdapter(): SubstanceBookingServiceAdapter =
            SubstanceBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    /**
     * Extras picked for an earlier service are cleared before the panel opens, so they are never
     * sent with this one. The isAdded check keeps a tap while the panel is open from showing it a
     * second time, and that tap also leaves the panel's list as it was. The base handling runs
     * last, whether or not the service has extras.
     */
    override val onBookingServiceItemClick: (bookingService: BookingService, position: Int) -> Unit = { bookingService, position ->
        if (!bookingService.additionalServices.isEmpty()) {
            presenter.clearAdditionalServices()
            additionalServicePanelFragment.apply {
                if (!isAdded) {
                    show(this@SubstanceBookingServicesFragment.menuController.activity.supportFragmentManager, SubstanceBookingAdditionalServicesPanelFragment.TAG)
                    setAdditionalServices(bookingService.additionalServices)
                }
            }
        }
        super.onBookingServiceItemClick.invoke(bookingService, position)
    }

    override fun onBookingServiceNextButtonClicked() {
        // The panel is dismissed before navigating so it is not left on screen above the calendar.
        additionalServicePanelFragment.dismiss()
        // The calendar receives the selected service id together with the ids of every extra the
        // presenter collected from the panel's toggles.
        menuController.getNavigationController().goBookingCalendar(presenter.getServiceId(), presenter.getAdditionalServiceIds())
    }

    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        // The isAdd flag is passed on unchanged, so the presenter decides whether the id joins or
        // leaves its set.
        presenter.additionalServiceItemClick(additionalServiceId, isAdd)
    }

    /**
     * Collapsing counts as abandoning the choice: the service id drops to -1, the extras are
     * cleared and no row stays highlighted, so the next tap starts from a clean state.
     */
    override fun onPanelCollapsed() {
        Timber.d("onPanelCollapsed")
        presenter.apply {
            clearAdditionalServices()
            setServiceId(-1)
        }
        recyclerAdapter.unSelectAll()
    }
}
