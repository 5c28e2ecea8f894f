/*
 * Loads one event through RequestManager, keeps a copy of it, and switches attendance on and off.
 * loadEventDetails must succeed before onEventAttendClicked, because that method reads the cached
 * event and uses the stored eventId. Each request's subscription goes through addSubscription.
 * Successful results update the cached copy and then notify the view, and errors are passed
 * straight to onRequestError. Sharing keeps its ShareHelper so that onPause can cancel it.
 */
package com.ralvevex.app7548.fragment.events.details

import android.support.v4.app.Fragment

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.model.tool.ShareMessageBuilder
import com.ralvevex.app7548.util.ShareHelper

import okhttp3.ResponseBody

import timber.log.Timber

class EventDetailsPresenter(private val view: EventDetailsContract.View,
                            private val menuController: MenuController) : EventDetailsContract.Presenter() {

    companion object {
        private const val NO_EVENT_ID = -1L
    }

    private val requestManager: RequestManager = menuController.requestManager

    /**
     * Stays at -1 until loadEventDetails runs, and the subscribe and unsubscribe requests send
     * this value.
     */
    private var eventId = NO_EVENT_ID
    /**
     * Reading this before the first successful load throws UninitializedPropertyAccessException.
     */
    private lateinit var event: Event
    private var shareHelper: ShareHelper? = null

    override fun serverTitle(): String? {
        return menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEventDetails(eventId: Long) {
        Timber.d("loadEventDetails")
        this.eventId = eventId
        val subscription = requestManager.getEventDetails(eventId, object : ResponseSubscriber<Event>() {
            override fun onSuccess(response: Event) {
                Timber.d("loadEventDetails, onSuccess")
                // The event is cached before the view is told, so a later attend click sees the
                // loaded state.
                event = response
                view.onLoadEventSuccess(response)
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                Timber.e("loadEventDetails, onError")
                view.onRequestError(errorId, errorMsg)
            }
        })
        addSubscription(subscription)
    }

    override fun onEventAttendClicked() {
        // The choice follows the cached flag. With isSubscribed false a click subscribes, and
        // after success the copy reads true, so the next click unsubscribes.
        if (!event.isSubscribed) {
            subscribe()
        } else {
            unSubscribe()
        }
    }

    private fun subscribe() {
        Timber.d("subscribe")
        val subscriber = object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.d("subscribe, onSuccess")
                // Both flags flip together: canSubscribe true and isSubscribed false becomes false
                // and true. On error the cached event is left unchanged.
                event = event.copy(canSubscribe = !event.canSubscribe,
                        isSubscribed = !event.isSubscribed)
                view.onSubscribeSuccess()
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                Timber.e("subscribe, onError")
                view.onRequestError(errorId, errorMsg)
            }
        }
        val subscription = requestManager.subscribeEvent(eventId, subscriber)
        addSubscription(subscription)
    }

    private fun unSubscribe() {
        Timber.d("unSubscribe")
        val subscriber = object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.d("unSubscribe, onSuccess")
                event = event.copy(canSubscribe = !event.canSubscribe,
                        isSubscribed = !event.isSubscribed)
                view.onUnSubscribeSuccess()
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                Timber.e("unSubscribe, onError")
                view.onRequestError(errorId, errorMsg)
            }
        }
        val subscription = requestManager.unSubscribeEvent(eventId, subscriber)
        addSubscription(subscription)
    }

    override fun onPause() {
        // Does nothing if no share has been started.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        // Requires the fragment to be attached, because context!! throws otherwise.
        val message = ShareMessageBuilder.createShareEventMessage(fragment.context!!, menuController.appConfigStorage().appSettings().shareConfig, event)
        // Replaces any earlier helper, so onPause can cancel only the latest share.
        shareHelper = ShareHelper(fragment, message, null, null, menuController.appConfigStorage().appBrand())
        shareHelper?.share()
    }
}
