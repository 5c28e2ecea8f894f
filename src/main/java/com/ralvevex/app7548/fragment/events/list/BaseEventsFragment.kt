/*
 * Shows a paginated, pull-to-refresh list of events and routes taps on event items to navigation,
 * sharing, attendance or a map. Concrete subclasses supply the layout, the toolbar title handling
 * and the adapter, while this class wires the views, the host MenuController and an
 * EventsPresenter together. The host is cast to MenuController when attached, and the presenter is
 * built once the view exists and then asked to load events. The presenter reports back through the
 * EventsContract.View callbacks, which switch the view flipper to the recycler page and fill or
 * extend the adapter.
 */
package com.ralvevex.app7548.fragment.events.list

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.maps.MapActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.model.event.EventsResponseModel
import com.ralvevex.app7548.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.listener.PaginationScrollListener
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.PlaceholderView
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseEventsFragment : BaseFragment(), EventsContract.View {

    companion object {

        val TAG: String = BaseEventsFragment::class.java.simpleName!!
        // Index of the recycler page inside the view flipper
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.events_view_flipper)
    protected val swipeRefreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val recyclerView by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler_view)
    protected val placeholder by view<PlaceholderView>(R.id.empty_placeholder)
    protected val paginationProgress by view<ProgressBar>(R.id.pagination_progress)

    /**
     * Assigned in onAttach, so it is ready before onViewCreated reads it for the presenter, the
     * placeholder colour and the refresh colours.
     */
    protected lateinit var menuController: MenuController
    /**
     * Built in onViewCreated; reading it earlier, for example through getPresenter, throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: EventsContract.Presenter
    protected lateinit var eventsAdapter: BaseEventAdapter

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = true

    /**
     * The host activity must implement MenuController, because every navigation and branding call
     * in this class goes through it.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        menuController = activity.castActivity(MenuController::class.java)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The order matters: the presenter must exist before initRecycler binds its method
        // references, and loadEvents runs last so its callbacks find eventsAdapter already
        // assigned.
        presenter = EventsPresenter(this, menuController)
        placeholder.setColor(menuController.getBrandColor())
        initRecycler()
        initRefreshLayout()
        presenter.loadEvents()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val defaultTitle = getString(R.string.EVENTS)
        // Uses the title from the presenter unless it is null or empty, so an empty server title
        // falls back to the EVENTS string.
        val toolbarTitle = presenter.serverTitle().takeIfNotNullNorEmpty() ?: defaultTitle
        setToolbarTitle(toolbarTitle)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner when the fragment leaves the foreground, so it is not still
        // spinning when the fragment returns.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
        presenter.onPause()
    }

    abstract fun setToolbarTitle(title: String)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_item_calendar -> {
                menuController.getNavigationController().goEventsCalendar()
                true
            }
            else -> false
        }

    @CallSuper
    protected open fun initRecycler() {
        // While scrolling, the listener asks presenter.shouldLoadMore whether another page is
        // wanted, then calls presenter.loadMoreEvents and uses paginationProgress as the bottom
        // loader.
        val paginationScrollListener = PaginationScrollListener.Builder()
            .setBottomLoader(paginationProgress)
            .setBottomChecker(presenter::shouldLoadMore)
            .setBottomAction(presenter::loadMoreEvents)
            .build()

        recyclerView.let {
            it.setHasFixedSize(true)
            it.setEmptyView(placeholder)
            it.layoutManager = LinearLayoutManager(it.context)
            // This fragment is passed as all four listener types, so the adapter's item, share,
            // attend and location taps land in the on...Click methods below.
            eventsAdapter = getRecyclerAdapter(menuController, this, this, this, this)
            it.adapter = eventsAdapter
            it.addOnScrollListener(paginationScrollListener)
        }
    }

    abstract fun getRecyclerAdapter(menuController: MenuController,
        onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
        onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
        onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BaseEventAdapter

    private fun initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(menuController.getBrandColor())
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    /**
     * A full load stops both spinners, shows the recycler page and replaces the whole adapter list
     * with the returned data.
     */
    override fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onGetEventsSuccess")
        swipeRefreshLayout.isRefreshing = false
        paginationProgress.setVisible(false)
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        eventsAdapter.setEvents(eventsResponseModel.data)
    }

    /**
     * A later page is appended to the rows already shown rather than replacing them.
     */
    override fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onLoadMoreEventsSuccess")
        eventsAdapter.addEvents(eventsResponseModel.data)
    }

    /**
     * Needs an attached context because of the non-null assertion. The view is reset as on
     * success, but the adapter keeps its current rows and is only redrawn.
     */
    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestError")
        context!!.showErrorToast(errorId, errorMsg)
        paginationProgress.setVisible(false)
        swipeRefreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        eventsAdapter.notifyDataSetChanged()
    }

    /**
     * A pull-to-refresh runs the same loadEvents call as the first load in onViewCreated.
     */
    override fun onRefresh() {
        presenter.loadEvents()
    }

    override fun onEventItemClick(event: Event) {
        Timber.d("onEventItemClick")
        menuController.getNavigationController().goEventDetails(event.id)
    }

    override fun onEventShareItemClick(event: Event) {
        presenter.shareEvent(this, event)
    }

    override fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean) {
        presenter.onEventAttendClicked(eventId, isSubscribe)
    }

    override fun onEventLocationClick(event: Event) {
        MapActivity.start(context, event.location, 1)
    }

    /**
     * The presenter calls this with an event id, typically after an attendance change, and the
     * adapter refreshes the matching row.
     */
    override fun updateEvent(eventId: Long) {
        eventsAdapter.updateEvent(eventId)
    }
}
