/*
 * Defines the presenter and view pair for the event calendar screen: the presenter loads calendar
 * items and events for a time given in milliseconds, and the view receives the results or an
 * error.
 */
package com.ralvevex.app7548.fragment.events.calendar

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.model.event.EventCalendarItem
import com.ralvevex.app7548.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter

interface EventCalendarContract {

    abstract class Presenter : BasePresenter() {
        abstract fun loadEventsFullCalendar(timeInMillis: Long)
        abstract fun loadEventsCalendar(timeInMillis: Long)
        abstract fun loadEventsByDate(timeInMillis: Long)
    }

    interface View : EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener, OnDrawerOptionEnabled {
        fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>)
        fun onLoadEventsSuccess(events: List<Event>)
        /**
         * Both error values may be null, and this one callback serves all three presenter loads.
         */
        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
    }

}
