/*
 * Defines the contract between the event details screen and its presenter. View receives the
 * results of loading, subscribing and unsubscribing, plus errors, and also acts as a refresh
 * listener and a drawer-option target. Presenter is an abstract BasePresenter that takes the
 * matching requests.
 */
package com.ralvevex.app7548.fragment.events.details

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.event.Event

interface EventDetailsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onLoadEventSuccess(event: Event)

        /**
         * Either error field may be null, so implementations must handle a missing id or message.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)

        fun onSubscribeSuccess()

        fun onUnSubscribeSuccess()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun loadEventDetails(eventId: Long)

        abstract fun onEventAttendClicked()

        abstract fun onPause()

        abstract fun shareEvent(fragment: Fragment, event: Event)

        abstract fun serverTitle(): String?
    }
}
