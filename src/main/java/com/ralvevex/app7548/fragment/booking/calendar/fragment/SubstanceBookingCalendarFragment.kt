/*
 * Provides the concrete booking calendar screen on top of the time-selectable base, supplying its
 * layout, toolbar and adapters. The staff and dates adapters receive the base fragment's click
 * lambdas, so their taps go through the base selection logic. initTimesRecycler assigns
 * bookingTimesAdapter, which the base handlers need.
 */
package com.ralvevex.app7548.fragment.booking.calendar.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7548.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app7548.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.app7548.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app7548.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout
import timber.log.Timber
import java.util.ArrayList

class SubstanceBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val labelStaff: TextView by view(R.id.label_staff)

    companion object {
        val TAG = SubstanceBookingCalendarFragment::class.java.simpleName!!

        // The ids are stored in the arguments Bundle, and the list is copied into an ArrayList
        // because putIntegerArrayList accepts only that type.
        fun newInstance(serviceId: Int, additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
            return SubstanceBookingCalendarFragment().apply {
                arguments = Bundle().apply {
                    putInt("EXTRA_SERVICE_ID", serviceId)
                    putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after the base setup, styling the substance toolbar and also passing the base
        // fragment's toolbar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Titles go to the substance toolbar rather than the base toolbar.
     */
    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getStaffAdapter() = SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)
    /**
     * Passing the base date-click lambda means tapping a date also clears the selected time.
     */
    override fun getDatesAdapter() = SubstanceBookingDateAdapter(getOnBookingDateClick())

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff label is shown only when there are no additional services; for example, []
        // shows it and [3] hides it.
        labelStaff.setVisible(additionalServiceIds.isEmpty())
    }

    /**
     * Does not call super. In the shown code this is the only place bookingTimesAdapter is
     * assigned, so it has to run before any click reaches the base handlers.
     */
    override fun initTimesRecycler() {
        with(recyclerTimes) {
            setHasFixedSize(true)
            addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
            // The time slots sit in one horizontal, non-reversed row.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, getOnBookingTimeClick())
            adapter = bookingTimesAdapter
        }
    }

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_substance
}
