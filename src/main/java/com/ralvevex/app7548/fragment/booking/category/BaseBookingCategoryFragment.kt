/*
 * Base screen for listing booking categories. It inflates the layout the subclass supplies, wires
 * up a recycler with a placeholder and swipe-to-refresh, and asks a BookingCategoryPresenter for
 * data. The presenter answers through the success and error callbacks, which stop the spinner and
 * switch the view flipper. Subclasses decide the layout resource and where the toolbar title is
 * shown.
 */
package com.ralvevex.app7548.fragment.booking.category

import android.app.Activity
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
import com.ralvevex.app7548.model.booking.BookingCategory
import com.ralvevex.app7548.recycler.adapter.booking.category.BookingCategoryAdapter
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.PlaceholderView
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingCategoryFragment : BaseFragment(), BookingCategoryContract.View {

    /**
     * Created in onViewCreated, so onResume and onRefresh depend on the view having been created
     * first; touching it earlier throws because it is lateinit.
     */
    protected lateinit var presenter: BookingCategoryContract.Presenter
    /**
     * Assigned in onAttach from the host activity; the presenter, the brand colours and the
     * adapter all read it later, so onAttach must run before onViewCreated.
     */
    protected lateinit var menuController: MenuController

    /**
     * Each of these is looked up by id through the view delegate, so they are only usable after
     * onCreateView has inflated the layout.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.category_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.category_recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    private lateinit var recyclerAdapter: BookingCategoryAdapter

    companion object {
        @JvmStatic
        val TAG = "BaseBookingCategoryFragment"
    }

    abstract fun getLayoutRes(): Int
    abstract fun setToolbarTitle(title: String)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built for every new view, after menuController has already been set
        // in onAttach.
        presenter = BookingCategoryPresenter(this, menuController)
        placeholder.setColor(menuController.getBrandColor())
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = BookingCategoryAdapter(menuController)
        recycler.adapter = recyclerAdapter
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
        // Loads the data at once; isRefreshing is not set here, only cleared later by the
        // callbacks.
        presenter.requestBookingCategories()
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean = true

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val serverTitle = presenter.serverTitle()
        val defaultTitle = getString(R.string.CATEGORIES)
        // If takeIfNotNullNorEmpty yields null, the localised CATEGORIES string becomes the title
        // instead.
        setToolbarTitle(serverTitle.takeIfNotNullNorEmpty() ?: defaultTitle)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingCategories()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears a spinner that a pull-to-refresh left running when its reply had not arrived
        // before the pause.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>) {
        Timber.d("onRequestBookingCategoriesSuccess")
        refreshLayout.isRefreshing = false
        // Success and error both switch to child index 1, so a failed load leaves the same child
        // on screen as a successful one.
        viewFlipper.displayedChild = 1
        placeholder.showText()
        // Only categories whose isVisible is true reach the adapter; if none pass, the adapter
        // gets an empty list.
        recyclerAdapter.setBookingCategories(bookingCategories.filter { it.isVisible() })
    }

    override fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingCategoriesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = 1
        placeholder.showText()
        // The !! throws if the fragment has no context when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }
}
