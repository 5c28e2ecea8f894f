/*
 * Pages a booking calendar month by month and shows the free times for the chosen day. Services
 * with no additional service ids use the default calendar; otherwise the suggested calendar is
 * used. Arrow clicks move selectedMonth, relabel the month and then call
 * requestPaginationCalendar. Each request zips recommended dates with that month's calendar and
 * stores the result in fullCalendar or fullSuggestedCalendar. It then pushes the month's dates and
 * the free times for the held day position to the view.
 */
package com.ralvevex.app7548.fragment.booking.calendar.presenter

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7548.model.booking.Appointment
import com.ralvevex.app7548.model.booking.RecommendedDate
import com.ralvevex.app7548.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app7548.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app7548.model.booking.single.DefaultCalendar
import com.ralvevex.app7548.model.booking.single.DefaultCalendarDay
import com.ralvevex.app7548.model.booking.single.DefaultCalendarPaginationModel
import com.ralvevex.app7548.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app7548.model.booking.suggested.SuggestedCalendarDay
import com.ralvevex.app7548.model.booking.suggested.SuggestedCalendarPaginationModel

import org.joda.time.LocalDateTime

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class SubstanceBookingCalendarPresenter(private val view: BookingCalendarContract.SubstanceView,
        menuController: MenuController,
        serviceId: Int,
        private val additionalServiceIds: List<Int>) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {


    /**
     * Index into the loaded day list. It is clamped to the last index when read, so position 30 in
     * a 28-day month reads index 27.
     */
    private var selectedDatePosition = 0
    /**
     * Starting point of every calendar request. It begins at the current moment. Moving right
     * snaps it to day 1 of the month, and returning to the current month resets it to now.
     */
    private var selectedMonth = LocalDateTime.now()

    override fun fetchCurrentMonth() {
        // Shows the real current month, not selectedMonth.
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asText)
    }

    override fun fetchDefaultFreeTimes() {
        if (fullCalendar.calendar.days.isNotEmpty()) {
            // selectedDatePosition is held within the days now loaded, and the empty list is
            // guarded.
            val days = fullCalendar.calendar.days
            // Days of the default calendar are cast to DefaultCalendarDay, so any other day type
            // here throws ClassCastException.
            val sessions = (days[selectedDatePosition.coerceAtMost(days.lastIndex)] as DefaultCalendarDay).sessions
            val freeTimeSet = getDefaultFreeTimeSet(sessions)
            // Keep only the first item for each start time
            val uniqueSetTimes = HashSet<LocalDateTime>()
            // filterTo keeps an item only when add returns true, meaning its first time is new.
            // Items starting 10:00, 10:00 and 10:30 become two items.
            val uniqueFreeTimes = freeTimeSet.filterTo(ArrayList()) { uniqueSetTimes.add(it.times.first()) }
            view.setFreeTimes(uniqueFreeTimes)
        }
    }

    override fun fetchSuggestedFreeTimes() {
        if (fullSuggestedCalendar.suggestedCalendar.days.isNotEmpty()) {
            val days = fullSuggestedCalendar.suggestedCalendar.days
            // Same clamp as for the default calendar, so a position left over from a longer month
            // still lands on a day.
            val selectedDate = days[selectedDatePosition.coerceAtMost(days.lastIndex)]
            val combinations = (selectedDate as SuggestedCalendarDay).combinations
            view.setFreeTimes(getSuggestedTimeSet(combinations))
        }
    }

    override fun fetchDates() {
        // The same rule (no additional services means the default calendar) picks the branch in
        // onBookingDateClicked, so dates and free times come from the same calendar.
        if (additionalServiceIds.isEmpty()) {
            view.setMonthDates(fullCalendar.calendar.days.map { it.date })
        } else {
            view.setMonthDates(fullSuggestedCalendar.suggestedCalendar.days.map { it.date })
        }
    }

    override fun setSelectedDatePosition(position: Int) {
        selectedDatePosition = position
    }

    /**
     * Reads the position stored by setSelectedDatePosition, so the view must set it before
     * signalling the click.
     */
    override fun onBookingDateClicked() {
        if (additionalServiceIds.isEmpty()) {
            fetchDefaultFreeTimes()
        } else {
            fetchSuggestedFreeTimes()
        }
    }

    override fun onArrowLeftClicked() {
        // Months before the current one can't be selected
        if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear && selectedMonth.year == LocalDateTime.now().year) {
            return
        }

        selectedMonth = selectedMonth.minusMonths(1)

        // Landing back on the current month snaps to now, so its past days are not requested. For
        // example, on the 15th, going back from next month's 1st yields today rather than this
        // month's 1st.
        if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear && selectedMonth.year == LocalDateTime.now().year) {
            selectedMonth = LocalDateTime.now()
        }

        view.updateCurrentMonth(selectedMonth.monthOfYear().asText)

        requestPaginationCalendar()
    }

    override fun onArrowRightClicked() {
        // Later months are requested from their first day, e.g. Jan 20 moves to Feb 1.
        selectedMonth = selectedMonth.plusMonths(1).withDayOfMonth(1)
        view.updateCurrentMonth(selectedMonth.monthOfYear().asText)

        requestPaginationCalendar()
    }

    override fun requestDefaultPaginationCalendar() {
        val subscriber = object : ResponseSubscriber<DefaultCalendarPaginationModel>() {

            override fun onSuccess(response: DefaultCalendarPaginationModel) {
                Timber.d("requestDefaultPaginationCalendar, onSuccess")

                // copy keeps the appointment and other fields and replaces only the dates and the
                // calendar. The held day position is not reset, so the new month shows times for
                // the clamped old index.
                fullCalendar = fullCalendar.copy(
                        recommendedDates = response.recommendedDates,
                        calendar = response.defaultCalendar)

                fetchDates()
                fetchDefaultFreeTimes()
            }

            override fun onError(error: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.e("requestDefaultPaginationCalendar, onError")

                // fullCalendar keeps the previous month's data here, while selectedMonth and the
                // label have already moved on.
                view.onRequestError(errorId, errorMsg)
            }
        }

        // Network work runs on the io scheduler. Results are observed on the main thread so the
        // subscriber can touch the view.
        addSubscription(createDefaultPaginationCalendarRequest(fullCalendar.appointment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber))
    }

    private fun createDefaultPaginationCalendarRequest(appointment: Appointment): Observable<DefaultCalendarPaginationModel> {
        val recommendedDatesModel = SuggestedDatesRequestModel(additionalServiceIds, selectedMonth, appointment.isGroupAppointment)
        // The calendar range runs from selectedMonth to one month later. The group flag comes from
        // the stored appointment.
        val calendarModel = CalendarRequestModel(selectedMonth, selectedMonth.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)
        // zip emits once both requests have emitted. An error in either request reaches the
        // subscriber's onError instead.
        return Observable.zip(getRecommendedDatesRequest(recommendedDatesModel), getDefaultCalendarRequest(calendarModel)) { datesList, calendar ->
            createDefaultCalendarPaginationModel(datesList, calendar)
        }
    }

    private fun createDefaultCalendarPaginationModel(recommendedDates: List<RecommendedDate>, calendar: DefaultCalendar): DefaultCalendarPaginationModel {
        return DefaultCalendarPaginationModel(recommendedDates, calendar)
    }

    override fun requestSuggestedPaginationCalendar() {
        val subscriber = object : ResponseSubscriber<SuggestedCalendarPaginationModel>() {

            override fun onSuccess(response: SuggestedCalendarPaginationModel) {
                Timber.d("requestSuggestedPaginationCalendar, onSuccess")

                // Replaces only the dates and the suggested calendar, then refreshes the view as
                // the default path does.
                fullSuggestedCalendar = fullSuggestedCalendar.copy(
                        recommendedDates = response.recommendedDates,
                        suggestedCalendar = response.suggestedCalendar)

                fetchDates()
                fetchSuggestedFreeTimes()
            }

            override fun onError(error: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.e("requestSuggestedPaginationCalendar, onError")

                view.onRequestError(errorId, errorMsg)
            }
        }

        // Uses the appointment held in fullSuggestedCalendar, not the one in fullCalendar.
        addSubscription(createSuggestionPaginationCalendarRequest(fullSuggestedCalendar.appointment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber))
    }

    private fun createSuggestionPaginationCalendarRequest(appointment: Appointment): Observable<SuggestedCalendarPaginationModel> {
        val recommendedDatesModel = SuggestedDatesRequestModel(additionalServiceIds, selectedMonth, appointment.isGroupAppointment)
        val calendarModel = CalendarRequestModel(selectedMonth, selectedMonth.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)
        // Same pairing as the default request, with only the calendar source differing.
        return Observable.zip(getRecommendedDatesRequest(recommendedDatesModel), getSuggestedCalendarRequest(calendarModel)) { datesList, calendar ->
            createSuggestedCalendarPaginationModel(datesList, calendar)
        }
    }

    private fun createSuggestedCalendarPaginationModel(recommendedDates: List<RecommendedDate>, calendar: SuggestedCalendar): SuggestedCalendarPaginationModel {
        return SuggestedCalendarPaginationModel(recommendedDates, calendar)
    }

}
