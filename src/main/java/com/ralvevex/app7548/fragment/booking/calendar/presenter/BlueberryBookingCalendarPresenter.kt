/*
 * Builds the booking calendar as one flat list of time slots for each day in a growing date range
 * and passes it to the view. With no additional service ids it reads the default calendar and
 * shortens each day by the service duration; otherwise it reads the suggested calendar and uses
 * the full working hours. The dates list and lastLoadedDate are shared by every step. fetchDates
 * must fill dates before the calendar is built, because the slot list is laid out date by date.
 * Each pagination request loads the month after lastLoadedDate, appends the returned days, extends
 * dates and then rebuilds the whole slot list without scrolling.
 */
package com.ralvevex.app7548.fragment.booking.calendar.presenter

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app7548.model.booking.single.DefaultCalendar
import com.ralvevex.app7548.model.booking.suggested.SuggestedCalendar

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class BlueberryBookingCalendarPresenter(
    private val view: BookingCalendarContract.BlueberryView,
    menuController: MenuController,
    serviceId: Int,
    private val additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * Starts one month after now, which is where the range built by fetchDates ends, so the first
     * page request begins on the following day.
     */
    private var lastLoadedDate = LocalDateTime.now().plusMonths(1)
    /**
     * Every slot list is laid out in the order of this list, so it must hold each loaded day
     * exactly once and in order.
     */
    private val dates = arrayListOf<LocalDateTime>()

    override fun fetchCurrentMonth() {
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asShortText)
    }

    override fun fetchTimes() {
        val bookingInterval = appConfigStorage.bookingConfig().bookingInterval

        // In the default branch the end is moved earlier so the last slot still fits the service
        // before closing. For example, 09:00–18:00 with a 60-minute service and a 30-minute
        // interval gives 17 slots, 09:00 through 17:00.
        val (startTime: LocalTime, endTime: LocalTime) = if (additionalServiceIds.isEmpty()) {
            val serviceDuration = fullCalendar.appointment.serviceDuration

            Pair(
                fullCalendar.calendar.workingHours.startTime,
                fullCalendar.calendar.workingHours.endTime.minusMinutes(serviceDuration)
            )
        } else {
            Pair(
                fullSuggestedCalendar.suggestedCalendar.workingHours.startTime,
                fullSuggestedCalendar.suggestedCalendar.workingHours.endTime
            )
        }

        val localTimes = mutableListOf<LocalTime>()
        var formattedTime = startTime
        while (formattedTime <= endTime) {
            localTimes.add(formattedTime)
            val nextTime = formattedTime.plusMinutes(bookingInterval)
            // LocalTime wraps past midnight, so a step such as 23:30 plus 60 minutes gives 00:30,
            // which is earlier; without this break the loop would restart at the top of the day
            // and never end.
            if (formattedTime > nextTime) {
                break
            }
            formattedTime = nextTime
        }
        view.setTimes(localTimes)
    }

    override fun fetchDates() {
        // Both ends are included and keep the same time of day. Starting at the 15th of January
        // gives the 15th of January through the 15th of February, 32 entries.
        var startDate = LocalDateTime.now()
        val endDate = startDate.plusMonths(1)

        while (startDate <= endDate) {
            dates.add(startDate)
            startDate = startDate.plusDays(1)
        }

        view.setMonthDates(dates)
    }

    override fun requestDefaultPaginationCalendar() {
        val subscriber = object : ResponseSubscriber<DefaultCalendar>() {

            override fun onSuccess(response: DefaultCalendar) {
                Timber.d("requestDefaultPaginationCalendar, onSuccess")
                // New days are added to the already loaded calendar rather than replacing it, so
                // the rebuilt list covers every month loaded so far.
                fullCalendar.calendar.days.addAll(response.days)
                fetchDefaultPaginationFreeTimes()
            }

            override fun onError(error: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.e("requestDefaultPaginationCalendar, onError")
                view.onRequestError(errorId, errorMsg)
            }
        }

        // The group flag comes from whichever calendar the screen uses, chosen by the same test as
        // fetchTimes.
        val groupBooking = if (additionalServiceIds.isEmpty()) {
            fullCalendar.appointment.isGroupAppointment
        } else {
            fullSuggestedCalendar.appointment.isGroupAppointment
        }
        // The requested range starts the day after lastLoadedDate and runs one month past it,
        // which is the range fetchNextMonthDates adds to dates once the response arrives.
        val start = lastLoadedDate.plusDays(1)
        val end = lastLoadedDate.plusMonths(1)
        val calendarRequestModel = CalendarRequestModel(start, end, additionalServiceIds, groupBooking)

        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the subscriber can update the view directly.
        addSubscription(getDefaultCalendarRequest(calendarRequestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
        )
    }

    override fun requestSuggestedPaginationCalendar() {
        val subscriber = object : ResponseSubscriber<SuggestedCalendar>() {

            override fun onSuccess(response: SuggestedCalendar) {
                Timber.d("requestSuggestedPaginationCalendar, onSuccess")
                fullSuggestedCalendar.suggestedCalendar.days.addAll(response.days)
                fetchSuggestedPaginationFreeTimes()
            }

            override fun onError(error: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.e("requestSuggestedPaginationCalendar, onError")
                view.onRequestError(errorId, errorMsg)
            }
        }

        val groupBooking = if (additionalServiceIds.isEmpty()) {
            fullCalendar.appointment.isGroupAppointment
        } else {
            fullSuggestedCalendar.appointment.isGroupAppointment
        }
        val start = lastLoadedDate.plusDays(1)
        val end = lastLoadedDate.plusMonths(1)
        val calendarRequestModel = CalendarRequestModel(start, end, additionalServiceIds, groupBooking)

        addSubscription(getSuggestedCalendarRequest(calendarRequestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
        )
    }

    /**
     * Steps through the slots with the same start, shortened end and interval as getAllTimesList,
     * so a day with no free time adds exactly as many placeholders as a day that has some.
     */
    private fun getBusyDayList(bookingInterval: Int, serviceDuration: Int? = null, startTime: LocalTime,
                               ownEndTime: LocalTime): List<CalendarItem> {
        val calendarItems = mutableListOf<CalendarItem>()
        val endTime = if (serviceDuration == null) {
            ownEndTime
        } else {
            ownEndTime.minusMinutes(serviceDuration)
        }
        var formattedTime = startTime

        while (formattedTime <= endTime) {
            // A placeholder slot has empty lists, the current time and a false flag.
            calendarItems.add(CalendarItem(listOf(), listOf(), listOf(LocalDateTime.now()), false))
            val nextTime = formattedTime.plusMinutes(bookingInterval)
            if (formattedTime > nextTime) {
                break
            }
            formattedTime = nextTime
        }

        return calendarItems
    }

    private fun getDefaultCalendar(): List<CalendarItem> {
        val freeTimes = getDefaultFreeTimesList()
        // Within each day only the first item per start time is kept, so two sessions starting at
        // 10:00 yield one slot.
        freeTimes.forEachIndexed { index, calendarItems ->
            freeTimes[index] = calendarItems.distinctBy { it.times.first() }
        }
        val serviceDuration = fullCalendar.appointment.serviceDuration

        return getAllTimesList(freeTimes,
            serviceDuration,
            fullCalendar.calendar.workingHours.startTime,
            fullCalendar.calendar.workingHours.endTime
        )
    }

    private fun getDefaultFreeTimesList(): MutableList<List<CalendarItem>> {
        val freeTimes = mutableListOf<List<CalendarItem>>()
        // Days with no free time are left out, so the indexes of this list do not line up with
        // dates; getAllTimesList tracks the two with separate indexes.
        fullCalendar.calendar.days.forEach {
            val freeTimesDay = getDefaultFreeTimeSet(it.sessions)
            if (freeTimesDay.isNotEmpty()) {
                freeTimes.add(freeTimesDay)
            }
        }

        return freeTimes
    }

    private fun getAllTimesList(freeTimes: List<List<CalendarItem>>, serviceDuration: Int? = null,
                                startTime: LocalTime, ownEndTime: LocalTime): List<CalendarItem> {
        val calendarItems = mutableListOf<CalendarItem>()
        val bookingInterval = appConfigStorage.bookingConfig().bookingInterval
        // freeTimesDayIndex moves forward only when a day's free times are used, while dateIndex
        // moves forward for every date. For example, with dates 15, 16 and 17 and free times only
        // on the 16th, the 15th is filled with placeholders, the 16th uses list 0, and the 17th
        // finds the index past the end and is filled with placeholders.
        var freeTimesDayIndex = 0
        var dateIndex = 0

        dates.forEach {
            if (getAllTimesBusyDayCondition(freeTimes, freeTimesDayIndex, dateIndex)) {
                calendarItems.addAll(getBusyDayList(bookingInterval, serviceDuration, startTime, ownEndTime))
            } else {
                val endTime = if (serviceDuration == null) {
                    ownEndTime
                } else {
                    ownEndTime.minusMinutes(serviceDuration)
                }
                var savedServiceTimesIndex = 0
                var formattedTime = startTime

                while (formattedTime <= endTime) {
                    // Matching items are taken in list order through savedServiceTimesIndex, so
                    // each day's free items must be in the same ascending order as the slots they
                    // match.
                    if (isFreeTimeExists(freeTimes[freeTimesDayIndex], formattedTime)) {
                        calendarItems.add(freeTimes[freeTimesDayIndex][savedServiceTimesIndex])
                        savedServiceTimesIndex++
                    } else {
                        calendarItems.add(CalendarItem(listOf(), listOf(), listOf(LocalDateTime.now()), false))
                    }
                    val nextTime = formattedTime.plusMinutes(bookingInterval)
                    if (formattedTime > nextTime) {
                        break
                    }
                    formattedTime = nextTime
                }
                freeTimesDayIndex++
            }
            dateIndex++
        }

        return calendarItems
    }

    private fun getAllTimesBusyDayCondition(freeTimes: List<List<CalendarItem>>,
                                            freeTimesDayIndex: Int, dateIndex: Int): Boolean {
        // The checks rely on short-circuit order: the size check comes before indexing, and the
        // emptiness check comes before reading element 0. A day counts as busy unless the next
        // free-times list belongs to that same date.
        return freeTimes.isEmpty() ||
                freeTimesDayIndex >= freeTimes.size ||
                freeTimes[freeTimesDayIndex].isEmpty() ||
                !isDaysEquals(dates[dateIndex], freeTimes[freeTimesDayIndex][0].times.first())
    }

    /**
     * No service duration is passed here, so suggested days use the full working hours, as in the
     * suggested branch of fetchTimes. Unlike the default calendar, items are not de-duplicated.
     */
    private fun getSuggestedCalendar(): List<CalendarItem> {
        return getAllTimesList(
            getSuggestedFreeTimesList(),
            startTime = fullSuggestedCalendar.suggestedCalendar.workingHours.startTime,
            ownEndTime = fullSuggestedCalendar.suggestedCalendar.workingHours.endTime
        )
    }

    private fun getSuggestedFreeTimesList(): MutableList<List<CalendarItem>> {
        val freeTimes = mutableListOf<List<CalendarItem>>()
        fullSuggestedCalendar.suggestedCalendar.days.forEach {
            val freeTimesDay = getSuggestedTimeSet(it.combinations)
            if (freeTimesDay.isNotEmpty()) {
                freeTimes.add(freeTimesDay)
            }
        }

        return freeTimes
    }

    override fun fetchDefaultFreeTimes() {
        view.setCalendarItems(getDefaultCalendar())
    }

    override fun fetchSuggestedFreeTimes() {
        view.setCalendarItems(getSuggestedCalendar())
    }

    private fun fetchDefaultPaginationFreeTimes() {
        // Dates are extended before the list is rebuilt, so getAllTimesList also lays out the days
        // that were just loaded.
        fetchNextMonthDates()
        view.setCalendarItemsWithoutScroll(getDefaultCalendar())
    }

    private fun fetchSuggestedPaginationFreeTimes() {
        fetchNextMonthDates()
        view.setCalendarItemsWithoutScroll(getSuggestedCalendar())
    }

    private fun fetchNextMonthDates() {
        // The dayOfMonth property's localDateTime is the same date-time, so this equals
        // lastLoadedDate plus one day.
        val startDate = lastLoadedDate.plusDays(1).dayOfMonth().localDateTime
        val endDate = lastLoadedDate.plusMonths(1)
        val actualDates = mutableListOf<LocalDateTime>()
        var formattedDate = startDate

        while (formattedDate <= endDate) {
            actualDates.add(formattedDate)
            dates.add(formattedDate)
            formattedDate = formattedDate.plusDays(1)
        }
        // Moving lastLoadedDate here makes the next page request start after this range. For
        // example, 15 February adds 16 February through 15 March, and the next request starts on
        // 16 March.
        lastLoadedDate = endDate

        view.addMonthDates(actualDates)
    }

    companion object {
        private val TAG = BlueberryBookingCalendarPresenter::class.java.simpleName
    }
}
