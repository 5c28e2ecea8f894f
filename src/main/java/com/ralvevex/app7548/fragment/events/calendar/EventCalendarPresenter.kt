/*
 * Fetches event calendar data through the request manager taken from the menu controller and
 * reports each outcome to the view. Each load builds a response subscriber, runs its request
 * observable on the IO scheduler with delivery on the main thread, and registers the resulting
 * subscription with the base presenter. The full load zips the calendar request and the date
 * request into one pair, so the view gets both lists together or a single error.
 */
package com.ralvevex.app7548.fragment.events.calendar

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.model.event.EventCalendarItem
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class EventCalendarPresenter(private val view: EventCalendarContract.View, menuController: MenuController)
    : EventCalendarContract.Presenter() {

    private val requestManager: RequestManager = menuController.requestManager

    override fun loadEventsFullCalendar(timeInMillis: Long) {
        val onValueReceived = object : ResponseSubscriber<Pair<List<EventCalendarItem>, List<Event>>>() {
            override fun onSuccess(response: Pair<List<EventCalendarItem>, List<Event>>) {
                Timber.d("loadEventsFullCalendar, onSuccess")
                // Keeps only calendar items whose isEventsExists is true; if none pass, an empty
                // list is still sent, and the calendar list reaches the view before the event
                // list.
                val eventsCalendar = response.first.filterTo(ArrayList<EventCalendarItem>()) { it.isEventsExists }
                view.onLoadEventsCalendarSuccess(eventsCalendar)
                view.onLoadEventsSuccess(response.second)
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                Timber.e("loadEventsFullCalendar, onError")
                view.onLoadEventsError(errorId, errorMsg)
            }
        }
        val eventsCalendarItem = requestManager.getEventsCalendar(timeInMillis)
        val eventsByDate = requestManager.getEventByDate(timeInMillis)
        // Zip pairs the emissions of the two requests by position, so nothing reaches the
        // subscriber until both have emitted, and a failure in either request fails the zipped
        // stream so only onError runs.
        addSubscription(getRequestSubscription(Observable.zip(eventsCalendarItem, eventsByDate,
                { eventsCalendar, events -> eventsCalendar to events }), onValueReceived))
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        val onValueReceived = object : ResponseSubscriber<List<EventCalendarItem>>() {
            override fun onSuccess(response: List<EventCalendarItem>) {
                Timber.d("loadEventsCalendar, onSuccess")
                // Applies the same filter as the full load, so only items that have events reach
                // the view.
                val eventsCalendar = response.filterTo(ArrayList<EventCalendarItem>()) { it.isEventsExists }
                view.onLoadEventsCalendarSuccess(eventsCalendar)
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                Timber.e("loadEventsCalendar, onError")
                view.onLoadEventsError(errorId, errorMsg)
            }
        }
        addSubscription(getRequestSubscription(requestManager.getEventsCalendar(timeInMillis), onValueReceived))
    }

    override fun loadEventsByDate(timeInMillis: Long) {
        val onValueReceived = object : ResponseSubscriber<List<Event>>() {
            override fun onSuccess(response: List<Event>) {
                Timber.d("loadEventsByDate, onSuccess")
                view.onLoadEventsSuccess(response)
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                Timber.e("loadEventsByDate, onError")
                view.onLoadEventsError(errorId, errorMsg)
            }
        }
        addSubscription(getRequestSubscription(requestManager.getEventByDate(timeInMillis), onValueReceived))
    }

    /**
     * Requests run on the IO scheduler and results are observed on the Android main thread, so the
     * view callbacks run on the main thread.
     */
    private fun <T> getRequestSubscription(observable: Observable<T>, subscriber: ResponseSubscriber<T>): Subscription {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }
}
