/*
 * Adds time-slot selection to the booking calendar. Date, time and staff clicks update the
 * adapters' selection and pass the chosen date position or calendar item to the presenter. Picking
 * a new date or staff member clears the time selection and resets the presenter's item to null,
 * and the month arrows first reselect the first date. The presenter answers through setMonthDates
 * and setFreeTimes.
 */
package com.ralvevex.app7548.fragment.booking.calendar.fragment

import android.os.Bundle
import android.support.annotation.CallSuper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7548.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.app7548.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import org.joda.time.LocalDateTime
import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment : BaseBookingCalendarFragment(),
    BookingCalendarContract.SubstanceView {

    protected val arrowLeft: ImageView by view(R.id.calendar_arrow_left)
    protected val arrowRight: ImageView by view(R.id.calendar_arrow_right)
    protected val containerRecyclerDates: LinearLayout by view(R.id.container_recyclers_dates)
    /**
     * Not assigned here; a subclass must set it before any click handler or setFreeTimes reads it,
     * or the lateinit access throws.
     */
    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    /**
     * These getters let subclasses hand the private lambdas to the adapters they create.
     */
    protected fun getOnBookingTimeClick() = onBookingTimeClick
    protected fun getOnBookingDateClick() = onBookingDateClick
    /**
     * The time selection is cleared before the presenter gets the new date position, so
     * onBookingDateClicked never runs with a calendar item from the previous date.
     */
    private val onBookingDateClick: (Int) -> Unit = { index ->
        bookingDatesAdapter.selectItem(index)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
        presenter.setSelectedDatePosition(index)
        presenter.onBookingDateClicked()
    }
    /**
     * Only marks the row and records the item in the presenter; no further presenter call follows.
     */
    private val onBookingTimeClick: (calendarItem: CalendarItem, index: Int) -> Unit = { calendarItem, index ->
        bookingTimesAdapter.selectItem(index)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * After the base staff handling, drops any chosen time in both the adapter and the presenter.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit = { selectStaffId, staffPosition ->
        super.onBookingStaffItemClick(selectStaffId, staffPosition)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initViews()
    }

    /**
     * Overrides must call super so the next button keeps its brand gradient background.
     */
    @CallSuper
    protected open fun initViews() {
        nextButton.background = substanceButtonBg(resources, menuController.getBrandGradient())
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>)
            = SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        recyclerDates.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun initListeners() {
        super.initListeners()
        // Switching the month resets the selection to the first date
        arrowLeft.setOnClickListener {
            // Skipped when no dates are loaded, so index 0 is selected only when that row exists.
            if (bookingDatesAdapter.itemCount > 0) {
                getOnBookingDateClick()(0)
            }
            presenter.onArrowLeftClicked()
        }
        arrowRight.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                getOnBookingDateClick()(0)
            }
            presenter.onArrowRightClicked()
        }
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        // An empty list only hides the container and keeps the adapter's old dates; otherwise the
        // new dates are shown from the first one.
        containerRecyclerDates.setVisible(!dates.isEmpty())
        if (!dates.isEmpty()) {
            bookingDatesAdapter.setDates(dates)
            recyclerDates.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: List<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }
}
