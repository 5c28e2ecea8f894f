/*
 * Defines the contract between the events list screen and its presenter. The View side also serves
 * as the refresh, item, share, attend and location listener and receives results. The Presenter
 * loads pages, reports whether paging may continue, toggles attendance and shares events.
 */
package com.ralvevex.app7548.fragment.events.list

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.model.event.EventsResponseModel
import com.ralvevex.app7548.recycler.adapter.event.list.BaseEventAdapter

interface EventsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener,
        BaseEventAdapter.OnEventItemClickListener,
        BaseEventAdapter.OnEventShareItemClickListener,
        BaseEventAdapter.OnEventAttendItemClickListener,
        BaseEventAdapter.OnEventLocationClickListener,
        OnDrawerOptionEnabled {
        fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel)
        /**
         * Kept apart from onGetEventsSuccess so the view can tell a first page from a follow-up
         * page.
         */
        fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel)
        /**
         * Both arguments are nullable, so implementations must cope with a missing id or message.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
        /**
         * Carries only the id; the presenter calls it after an attend or leave request succeeds.
         */
        fun updateEvent(eventId: Long)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun serverTitle(): String?
        abstract fun loadEvents()
        abstract fun loadMoreEvents()
        /**
         * Meant to be checked before loadMoreEvents to avoid overlapping requests or paging past
         * the end.
         */
        abstract fun shouldLoadMore(): Boolean
        abstract fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean)
        abstract fun onPause()
        abstract fun shareEvent(fragment: Fragment, event: Event)
    }
}
