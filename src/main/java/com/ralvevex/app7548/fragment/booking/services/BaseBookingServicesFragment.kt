/*
 * Lists the booking services of one category in a swipe-to-refresh list inside a ViewFlipper, with
 * a presenter doing the fetching. The host activity is taken as the MenuController when the
 * fragment attaches. onViewCreated then reads the category id, builds the presenter, wires the
 * adapter that the subclass supplies and starts the first request. The presenter answers through
 * the contract's success or error callback, and both stop the spinner and flip to the list.
 * Subclasses provide the layout, the adapter and how the toolbar title is shown.
 */
package com.ralvevex.app7548.fragment.booking.services

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.PlaceholderView
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseBookingServicesFragment : BaseFragment(), BookingServicesContract.View {

    companion object {
        /**
         * Argument key for the category id; getInt returns 0 if the key is absent.
         */
        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        // Index of the ViewFlipper child that holds the list
        private const val RECYCLER_VIEW_CHILD_ID = 1

        val TAG: String = BaseBookingServicesFragment::class.java.simpleName
    }

    protected lateinit var presenter: BookingServicesContract.Presenter
    protected lateinit var menuController: MenuController
    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.service_view_flipper)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler_view)
    protected val placeholder by view<PlaceholderView>(R.id.empty_placeholder)

    /**
     * An item with no additional services opens the booking calendar at once, with an empty extras
     * list. Otherwise the item becomes the selected service, and the adapter highlights it and
     * scrolls to it. Tapping the service that is already selected does nothing, so it is not
     * re-selected or scrolled again.
     */
    protected open val onBookingServiceItemClick: (item: BookingService, position: Int) -> Unit = { bookingService, position ->
        Timber.d("onBookingServiceItemClick, bookingService = $bookingService")
        if (bookingService.additionalServices.isEmpty()) {
            menuController.navigationController.goBookingCalendar(bookingService.id, arrayListOf())
        } else {
            if (presenter.getServiceId() != bookingService.id) {
                presenter.setServiceId(bookingService.id)
                recyclerAdapter.selectItem(position)
                recycler.smoothScrollToPosition(position)
            }
        }
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The menu controller is needed by onViewCreated, the item click and subclass adapters, so
        // it is stored before any view exists.
        menuController = castActivity(activity!!, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    abstract fun getLayoutRes(): Int

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was made without arguments; the subclass newInstance sets them.
        val categoryId = arguments!!.getInt(EXTRA_CATEGORY_ID)
        // The presenter is created here, so everything that reads it, such as onResume,
        // getPresenter and item clicks, must run after this point.
        presenter = BookingServicesPresenter(this, menuController, categoryId)

        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        // The adapter is built after the presenter because subclasses bind presenter methods, such
        // as presenter::additionalServiceItemClick, when they create it.
        recyclerAdapter = recyclerAdapter()
        recycler.adapter = recyclerAdapter
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is the refresh listener through the contract's View, so a pull calls
        // onRefresh, which requests the list again.
        refreshLayout.setOnRefreshListener(this)
        presenter.requestBookingServices()
    }

    abstract fun recyclerAdapter(): BaseBookingServiceAdapter

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val serverTitle = presenter.serverTitle()
        val defaultTitle = getString(R.string.SERVICES)
        // The title is refreshed on every resume, using the presenter's server title unless
        // takeIfNotNullNorEmpty rejects it, in which case the SERVICES string is used.
        setToolbarTitle(serverTitle.takeIfNotNullNorEmpty() ?: defaultTitle)
    }

    abstract fun setToolbarTitle(title: String)

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the refresh indicator when the fragment leaves the foreground, so it is not left
        // showing on return.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")
        refreshLayout.isRefreshing = false
        // Both callbacks switch the flipper to child 1, so the list, or its empty placeholder,
        // replaces whatever child was shown first, even on failure.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // Throws if this callback arrives after the fragment has lost its context.
        showErrorToast(context!!, errorId, errorMsg)
    }
}
