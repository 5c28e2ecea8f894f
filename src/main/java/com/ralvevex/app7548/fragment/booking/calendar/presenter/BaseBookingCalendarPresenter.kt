/*
 * Loads and shapes booking calendar data for a booking screen. It first fetches the appointment
 * for the service, then fetches recommended dates and one month of calendar data, and zips the
 * three into a single model for the view. An empty additionalServiceIds list selects the default
 * calendar path; otherwise the suggested calendar path runs. The view sets the selected staff and
 * calendar item, and these filter the free-time lists. Subclasses supply pagination and call the
 * protected helpers to turn sessions or combinations into time-sorted CalendarItem lists.
 */
package com.ralvevex.app7548.fragment.booking.calendar.presenter

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.AppConfigStorage
import com.ralvevex.app7548.component.MenuConfigStorage
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7548.model.booking.Appointment
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.model.booking.RecommendedDate
import com.ralvevex.app7548.model.booking.Staff
import com.ralvevex.app7548.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app7548.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app7548.model.booking.single.DefaultCalendar
import com.ralvevex.app7548.model.booking.single.FullCalendar
import com.ralvevex.app7548.model.booking.single.Session
import com.ralvevex.app7548.model.booking.suggested.Combination
import com.ralvevex.app7548.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app7548.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app7548.model.settings.NavigationItem
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * serviceId goes into every request as the path identifier. additionalServiceIds both chooses the
 * calendar mode and is sent inside each request model.
 */
abstract class BaseBookingCalendarPresenter(private val view: BookingCalendarContract.View,
                                            menuController: MenuController,
                                            private val serviceId: Int,
                                            private val additionalServiceIds: List<Int>) : BookingCalendarContract.Presenter() {

    companion object {
        /**
         * Sentinel meaning no staff filter is active; applyFilterCondition skips the staff
         * comparison when the selection equals it.
         */
        const val NO_SELECTED_STAFF_ID = -1

        private val TAG = BaseBookingCalendarPresenter::class.java.simpleName
    }

    /**
     * These three collaborators are read from menuController once, at construction.
     */
    protected val requestManager = menuController.requestManager
    protected val appConfigStorage = menuController.appConfigStorage()
    protected val menuConfigStorage = menuController.menuConfigStorage()

    /**
     * Starts unfiltered, so all staff are shown until the view calls setSelectedStaffId.
     */
    private var selectedStaffId = NO_SELECTED_STAFF_ID
    private var selectedCalendarItem: CalendarItem? = null

    /**
     * Assigned only in the matching onSuccess callback, so reading either field before that
     * request succeeds throws UninitializedPropertyAccessException.
     */
    protected lateinit var fullCalendar: FullCalendar
    protected lateinit var fullSuggestedCalendar: FullSuggestedCalendar

    abstract fun requestDefaultPaginationCalendar()

    abstract fun requestSuggestedPaginationCalendar()

    /**
     * Uses the same branch as requestPaginationCalendar, so the initial load and later pages stay
     * in the same mode.
     */
    override fun requestCalendar() {
        Timber.d("requestCalendar")
        if (additionalServiceIds.isEmpty()) {
            requestDefaultFullCalendar()
        } else {
            requestSuggestedFullCalendar()
        }
    }

    protected fun getAppointmentRequest(): Observable<Appointment> {
        return requestManager.getAppointment(serviceId)
    }

    protected fun getRecommendedDatesRequest(suggestedDatesRequestModel: SuggestedDatesRequestModel): Observable<List<RecommendedDate>> {
        return requestManager.getRecommendedDates(serviceId, suggestedDatesRequestModel)
    }

    protected fun getDefaultCalendarRequest(calendarRequestModel: CalendarRequestModel): Observable<DefaultCalendar> {
        return requestManager.getCalendar(serviceId, calendarRequestModel)
    }

    protected fun getSuggestedCalendarRequest(calendarRequestModel: CalendarRequestModel): Observable<SuggestedCalendar> {
        return requestManager.getSuggestedCalendar(serviceId, calendarRequestModel)
    }

    override fun serverTitle() = menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    override fun setSelectedStaffId(staffId: Int) {
        selectedStaffId = staffId
    }

    override fun getSelectedStaffId() = selectedStaffId

    override fun setSelectedCalendarItem(calendarItem: CalendarItem?) {
        selectedCalendarItem = calendarItem
    }

    override fun getSelectedCalendarItem() = selectedCalendarItem

    /**
     * True when the window is non-empty (end on or after start) and, if a staff member is
     * selected, the session belongs to that staff. Example: with staff 5 selected, a session of
     * staff 7 gives false, and an unfiltered session running 11:30 to 11:00 also gives false.
     */
    protected fun applyFilterCondition(staffId: Int, startTime: LocalDateTime, endTime: LocalDateTime): Boolean {
        return if (getSelectedStaffId() != NO_SELECTED_STAFF_ID) return (endTime.isAfter(startTime) || endTime.isEqual(startTime))
                && staffId == getSelectedStaffId()
        else (endTime.isAfter(startTime) || endTime.isEqual(startTime))
    }

    /**
     * Only the first time of each item is compared, as an exact date-time match; an item with an
     * empty times list would make first() throw.
     */
    protected fun isFreeDateTimeExists(items: List<CalendarItem>, time: LocalDateTime): Boolean {
        return if (items.isEmpty()) false
        else items.any { it.times.first().isEqual(time) }
    }

    /**
     * Compares the time of day only, so 10:00 on any date counts as a match.
     */
    protected fun isFreeTimeExists(items: List<CalendarItem>, time: LocalTime): Boolean {
        return if (items.isEmpty()) false
        else items.any { it.times.first().toLocalTime().isEqual(time) }
    }

    /**
     * Compares the calendar date fields alone and ignores the time of day.
     */
    protected fun isDaysEquals(first: LocalDateTime, second: LocalDateTime): Boolean {
        return first.year == second.year && first.monthOfYear == second.monthOfYear
                && first.dayOfMonth == second.dayOfMonth
    }

    /**
     * Delegates to the subclass hook that matches the mode chosen in requestCalendar.
     */
    override fun requestPaginationCalendar() {
        if (additionalServiceIds.isEmpty()) {
            requestDefaultPaginationCalendar()
        } else {
            requestSuggestedPaginationCalendar()
        }
    }

    private fun requestDefaultFullCalendar() {
        val responseSubscriber = object : ResponseSubscriber<FullCalendar>() {
            override fun onSuccess(response: FullCalendar) {
                Timber.d("requestDefaultFullCalendar, onSuccess")
                // Stored before the view is notified, so getDefaultFreeTimeSet can read it from
                // inside the view callback.
                fullCalendar = response
                view.onRequestDefaultFullCalendarSuccess(response)
            }

            override fun onError(error: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.e("requestDefaultFullCalendar, onError")
                // The error id and message may be null and are passed on unchanged.
                view.onRequestError(errorId, errorMsg)
            }
        }

        // concatMap waits for the appointment, whose group flag feeds the two follow-up requests.
        // Network work runs on the io scheduler and callbacks run on the main thread. The
        // subscription is registered so the presenter can release it later.
        val subscription = getAppointmentRequest().concatMap { createDefaultCalendarRequest(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseSubscriber)
        addSubscription(subscription)
    }

    private fun createDefaultCalendarRequest(appointment: Appointment): Observable<FullCalendar> {
        // The date window runs from now to one month ahead; each now() call is made separately.
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds, LocalDateTime.now(),
                appointment.isGroupAppointment())
        val calendarRequestModel = CalendarRequestModel(LocalDateTime.now(), LocalDateTime.now().plusMonths(1),
                additionalServiceIds, appointment.isGroupAppointment())
        // zip emits once, after all three sources have emitted; an error from any of them goes to
        // onError.
        return Observable.zip(Observable.just(appointment), getRecommendedDatesRequest(suggestedDatesRequestModel),
                getDefaultCalendarRequest(calendarRequestModel), { a, b, c -> createFullCalendarModel(a, b, c) })
    }

    private fun createFullCalendarModel(appointment: Appointment, recommendedDates: List<RecommendedDate>,
                                        defaultCalendar: DefaultCalendar): FullCalendar {
        return FullCalendar(appointment, recommendedDates, defaultCalendar)
    }

    /**
     * Needs fullCalendar to be set first. Example: a service of 30 minutes turns a 9:00–12:00
     * session into 9:00–11:30, the latest start that still fits. A session shorter than the
     * service ends before it starts and is dropped by the filter.
     */
    protected fun getDefaultFreeTimeSet(sessions: List<Session>): List<CalendarItem> {
        val duration = fullCalendar.appointment.serviceDuration
        // Shift each session end back by the service duration, so the end becomes the latest possible start
        val adjustedSessionList = sessions.map {
            it.copy(endTime = it.endTime.minusMinutes(duration))
        }
        val filteredSessionList = adjustedSessionList.filter {
            applyFilterCondition(it.staff.id, it.startTime, it.endTime)
        }
        return filteredSessionList
                .flatMap { fillDefaultFreeTimeListBySession(it) }
                .sortedBy { it.times.first() }
    }

    /**
     * The step comes from the booking config interval, not the service duration, and only this
     * interval advances the loop. Both ends are inclusive: with a 15-minute step, 9:00–9:30 yields
     * 9:00, 9:15 and 9:30.
     */
    private fun fillDefaultFreeTimeListBySession(session: Session): List<CalendarItem> {
        val duration = appConfigStorage.bookingConfig().bookingInterval
        val freeTimeList = ArrayList<CalendarItem>()
        var startTime = session.startTime
        while (startTime <= session.endTime) {
            // Each slot holds a single staff, service and start time, all taken from the session.
            freeTimeList.add(CalendarItem(listOf(session.staff), listOf(session.service), listOf(startTime), true))
            startTime = startTime.plusMinutes(duration)
        }
        return freeTimeList
    }

    private fun requestSuggestedFullCalendar() {
        val responseSubscriber = object : ResponseSubscriber<FullSuggestedCalendar>() {
            override fun onSuccess(response: FullSuggestedCalendar) {
                Timber.d("requestSuggestedFullCalendar, onSuccess")
                // Stored before the view callback for the same reason as the default path.
                fullSuggestedCalendar = response
                view.onRequestSuggestedFullCalendarSuccess(response)
            }

            override fun onError(error: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.e("requestSuggestedFullCalendar, onError")
                view.onRequestError(errorId, errorMsg)
            }
        }

        val subscription = getAppointmentRequest().concatMap { createSuggestionCalendarRequest(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseSubscriber)
        addSubscription(subscription)
    }

    private fun createSuggestionCalendarRequest(appointment: Appointment): Observable<FullSuggestedCalendar> {
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds, LocalDateTime.now(),
                appointment.isGroupAppointment())
        val calendarRequestModel = CalendarRequestModel(LocalDateTime.now(), LocalDateTime.now().plusMonths(1),
                additionalServiceIds, appointment.isGroupAppointment())
        return Observable.zip(Observable.just(appointment), getRecommendedDatesRequest(suggestedDatesRequestModel),
                getSuggestedCalendarRequest(calendarRequestModel), { a, b, c -> createFullSuggestedCalendarModel(a, b, c) })
    }

    private fun createFullSuggestedCalendarModel(appointment: Appointment, recommendedDates: List<RecommendedDate>,
                                                 suggestedCalendar: SuggestedCalendar): FullSuggestedCalendar {
        return FullSuggestedCalendar(appointment, recommendedDates, suggestedCalendar)
    }

    /**
     * Flattens every combination into items and orders them by their first start time, so linked
     * services do not affect the order.
     */
    protected fun getSuggestedTimeSet(combinations: List<Combination>): List<CalendarItem> {
        return combinations
                .flatMap { fillSuggestedFreeTimeListByCombination(it) }
                .sortedBy { it.times.first() }
    }

    /**
     * freeTimeList is new and empty at the check, so the check finds no match and the result
     * always holds exactly one item for the combination.
     */
    private fun fillSuggestedFreeTimeListByCombination(combination: Combination): List<CalendarItem> {
        val freeTimeList = ArrayList<CalendarItem>()

        if (!isFreeDateTimeExists(freeTimeList, combination.startTime)) {
            val staffList = ArrayList<Staff>()
            val serviceList = ArrayList<BookingService>()
            val startTimeList = ArrayList<LocalDateTime>()

            staffList.add(combination.staff)
            serviceList.add(combination.service)
            startTimeList.add(combination.startTime)

            // Linked entries follow the main one, so index 0 of the staff, service and start lists
            // is the combination itself, and the three lists stay aligned by index.
            for (linkCombination in combination.combinations) {
                staffList.add(linkCombination.staff)
                serviceList.add(linkCombination.service)
                startTimeList.add(linkCombination.startTime)
            }

            val calendarItem = CalendarItem(staffList, serviceList, startTimeList, true)
            freeTimeList.add(calendarItem)
        }
        return freeTimeList
    }

}
