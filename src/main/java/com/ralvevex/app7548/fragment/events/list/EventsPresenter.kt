/*
 * Drives the events list. loadEvents fetches with a null cursor and loadMoreEvents fetches after
 * the last event id seen, and both record isLast, isLoading and lastEventId so that shouldLoadMore
 * can gate paging. Attendance clicks send a subscribe or unsubscribe request and then ask the view
 * to refresh that single event. Sharing builds a message from app config and keeps the ShareHelper
 * so that onPause can cancel it.
 */
package com.ralvevex.app7548.fragment.events.list

import android.support.v4.app.Fragment
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.model.event.EventsResponseModel
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.model.tool.ShareMessageBuilder
import com.ralvevex.app7548.util.ShareHelper
import okhttp3.ResponseBody
import timber.log.Timber

class EventsPresenter(private val view: EventsContract.View,
                      private val menuController: MenuController) : EventsContract.Presenter() {

    private val requestManager = menuController.requestManager
    /**
     * Holds only the most recent share; each shareEvent replaces it.
     */
    private var shareHelper: ShareHelper? = null

    /**
     * Paging cursor: the id of the last event in the latest non-empty page, from either load call.
     * It stays null until such a page arrives, so until then loadMoreEvents sends the same null
     * cursor as loadEvents.
     */
    private var lastEventId: Long? = null
    private var isLast = false
    /**
     * isLoading is set before a request and cleared in both onSuccess and onError. If it were not
     * cleared on error, shouldLoadMore would stay false.
     */
    private var isLoading = false

    override fun serverTitle(): String? {
        return menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEvents() {
        Timber.d("loadEvents")
        isLoading = true
        val subscriber = object : ResponseSubscriber<EventsResponseModel>() {

            override fun onSuccess(response: EventsResponseModel) {
                isLoading = false
                isLast = response.isLast
                // An empty page leaves the cursor unchanged. A page with ids 4, 7, 9 sets it to 9.
                response.data.takeIf(MutableList<Event>::isNotEmpty)?.also {
                    lastEventId = response.data[response.data.size - 1].id
                }
                view.onGetEventsSuccess(response)
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                isLoading = false
                view.onRequestError(errorId, errorMsg)
            }
        }
        // Registered through addSubscription like every request in this presenter.
        addSubscription(requestManager.getEvents(null, subscriber))
    }

    override fun loadMoreEvents() {
        Timber.d("loadMoreEvents")
        isLoading = true
        val subscriber = object : ResponseSubscriber<EventsResponseModel>() {

            override fun onSuccess(response: EventsResponseModel) {
                isLoading = false
                isLast = response.isLast
                response.data.takeIf(MutableList<Event>::isNotEmpty)?.also {
                    lastEventId = response.data[response.data.size - 1].id
                }
                view.onLoadMoreEventsSuccess(response)
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                isLoading = false
                view.onRequestError(errorId, errorMsg)
            }
        }
        // Reads the cursor at call time, so it follows whichever load succeeded last.
        addSubscription(requestManager.getEvents(lastEventId, subscriber))
    }

    /**
     * Example: if isLast is false and no request is running, this returns true. While a load is in
     * flight, or after a page reports isLast, it returns false.
     */
    override fun shouldLoadMore(): Boolean = !isLast && !isLoading

    private fun subscribeEvent(eventId: Long) {
        addSubscription(requestManager.subscribeEvent(eventId, object : ResponseSubscriber<ResponseBody>() {

            override fun onSuccess(response: ResponseBody) {
                // The view gets only the id and must refresh that event itself.
                view.updateEvent(eventId)
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                view.onRequestError(errorId, errorMsg)
            }
        }))
    }

    private fun unSubscribeEvent(eventId: Long) {
        addSubscription(requestManager.unSubscribeEvent(eventId, object : ResponseSubscriber<ResponseBody>() {

            override fun onSuccess(response: ResponseBody) {
                view.updateEvent(eventId)
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                view.onRequestError(errorId, errorMsg)
            }
        }))
    }

    /**
     * isSubscribe selects the request. Either way the result ends in updateEvent or
     * onRequestError.
     */
    override fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean) {
        if (isSubscribe) {
            subscribeEvent(eventId)
        } else {
            unSubscribeEvent(eventId)
        }
    }

    override fun onPause() {
        // Does nothing if no share has been started.
        shareHelper?.apply { attemptCancelTask() }
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        // Throws if the fragment has no context, for example when it is detached.
        val context = fragment.context!!
        val shareConfig = menuController.appConfigStorage().appSettings().shareConfig
        val defaultShareMessage = ShareMessageBuilder.createShareEventMessage(context, shareConfig, event)
        val brand = menuController.appConfigStorage().appBrand()
        // Replaces any earlier helper, so onPause can cancel only the latest share.
        shareHelper = ShareHelper(fragment, defaultShareMessage, null, null, brand)
        shareHelper!!.share()
    }
}
