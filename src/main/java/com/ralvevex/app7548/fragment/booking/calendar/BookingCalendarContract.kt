/*
 * Defines the contract between a booking calendar screen and its presenter. A base View receives
 * the month label, month dates, full calendar responses and request errors. Two View variants
 * extend it: one takes free time items, and the other adds list updates, recommended dates and
 * adapter click callbacks. The abstract Presenter lists the requests and fetches a screen can
 * trigger, with getters and setters for a selected calendar item and staff id.
 */
package com.ralvevex.app7548.fragment.booking.calendar

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.model.booking.RecommendedDate
import com.ralvevex.app7548.model.booking.single.FullCalendar
import com.ralvevex.app7548.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app7548.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app7548.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

interface BookingCalendarContract {

    /**
     * Extending OnRefreshListener means every view implementation must handle pull-to-refresh
     * itself.
     */
    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun updateCurrentMonth(month: String)
        /**
         * Both arguments are nullable, so implementations must cope with an error that has only an
         * id, only a message, or neither.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)
        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)
        fun setMonthDates(dates: List<LocalDateTime>)
    }

    interface SubstanceView : BookingCalendarContract.View {
        fun setFreeTimes(items: List<CalendarItem>)
    }

    /**
     * Implementing both adapter listeners lets the view itself receive taps on calendar items and
     * recommended dates.
     */
    interface BlueberryView : BookingCalendarContract.View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener,
            BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {
        fun setCalendarItems(times: List<CalendarItem>)
        fun addCalendarItems(times: List<CalendarItem>)
        fun fillRecommendedDates(recommendedDates: List<RecommendedDate>)
        fun setCalendarItemsWithoutScroll(times: List<CalendarItem>)
        fun setTimes(times: List<LocalTime>)
        fun addMonthDates(dates: List<LocalDateTime>)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun requestCalendar()
        /**
         * The nullable return means callers must handle a missing title.
         */
        abstract fun serverTitle(): String?
        abstract fun fetchCurrentMonth()
        abstract fun fetchDefaultFreeTimes()
        abstract fun fetchDates()
        abstract fun fetchSuggestedFreeTimes()
        abstract fun getSelectedCalendarItem(): CalendarItem?
        abstract fun setSelectedCalendarItem(calendarItem: CalendarItem?)
        abstract fun requestPaginationCalendar()
        abstract fun setSelectedStaffId(staffId: Int)
        /**
         * A non-null Int, so unlike the selected calendar item there is no null state here for an
         * unset staff id.
         */
        abstract fun getSelectedStaffId(): Int
        /**
         * These open members have empty bodies, so a presenter that does not override them ignores
         * such calls.
         */
        open fun fetchTimes() {}
        open fun onArrowLeftClicked() {}
        open fun onArrowRightClicked() {}
        open fun onBookingDateClicked() {}
        open fun setSelectedDatePosition(position: Int) {}
    }
}
