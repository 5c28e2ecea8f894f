/*
 * Builds the violet-styled variant of the time-selectable booking calendar screen. It supplies the
 * base class with its layout, staff adapter, date adapter and a vertical time list. It then paints
 * the background, date strip and empty label in the menu controller's brand color and tints both
 * arrows white. A caller creates it through newInstance, which stores the service ids in the
 * fragment arguments.
 */
package com.ralvevex.app7548.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7548.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.app7548.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.app7548.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.view

class VioletBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    private val statusBar: View by view(R.id.status_bar)
    private val backgroundView: View by view(R.id.background_view)
    private val emptyLabel: TextView by view(R.id.empty_label)

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_violet

    /**
     * Every call builds a new adapter, so call this once and keep the instance.
     */
    override fun getStaffAdapter() = VioletBookingStaffAdapter(menuController, onBookingStaffItemClick)

    /**
     * Like getStaffAdapter, each call returns a fresh adapter bound to the date click handler.
     */
    override fun getDatesAdapter() = VioletBookingDateAdapter(getOnBookingDateClick())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the base onViewCreated, so the toolbar and status bar are styled once the
        // base setup has finished.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initViews() {
        super.initViews()

        // White arrows stay visible over the brand-colored background set just below.
        colorizeDrawable(arrowLeft.drawable, Color.WHITE)
        colorizeDrawable(arrowRight.drawable, Color.WHITE)

        val menuColor = menuController.brandColor

        // The background, the date strip and the empty label all take the same brand color, read
        // once from the menu controller.
        backgroundView.setBackgroundColor(menuColor)

        recyclerDates.setBackgroundColor(menuColor)
        emptyLabel.setBackgroundColor(menuColor)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initTimesRecycler() {
        // The list's size does not depend on its items, so adapter changes need no full relayout
        // of the recycler.
        recyclerTimes.setHasFixedSize(true)
        recyclerTimes.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // Stored in the inherited field as well as set on the recycler, so base-class code using
        // bookingTimesAdapter sees this same instance.
        bookingTimesAdapter = VioletBookingTimeAdapter(menuController, getOnBookingTimeClick())

        recyclerTimes.adapter = bookingTimesAdapter
    }

    companion object {

        val TAG = VioletBookingCalendarFragment::class.java.simpleName

        /**
         * putIntegerArrayList needs an ArrayList, so the list is copied into one; code that reads
         * these arguments must use the same two keys.
         */
        fun newInstance(serviceId: Int, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
            val fragment = VioletBookingCalendarFragment()

            val args = Bundle()
            args.putInt("EXTRA_SERVICE_ID", serviceId)
            args.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            fragment.arguments = args

            return fragment
        }
    }
}
