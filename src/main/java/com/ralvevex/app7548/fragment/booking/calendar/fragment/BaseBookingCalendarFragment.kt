/*
 * Defines the shared screen for picking a booking slot: subclasses supply the layout, the staff,
 * date and time adapters, the presenter and the toolbar title, and this class wires them together.
 * In onViewCreated it reads the service ids from the arguments, builds the presenter, sets up the
 * recyclers and asks the presenter for the calendar. The presenter answers through the contract's
 * View callbacks: a default or suggested calendar reply shows the lists and triggers the date and
 * free-time fetches, while an error still shows the lists and a toast. Pull-to-refresh and the
 * next button route back into the same presenter.
 */
package com.ralvevex.app7548.fragment.booking.calendar.fragment

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7548.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app7548.model.booking.single.FullCalendar
import com.ralvevex.app7548.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app7548.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app7548.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app7548.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.toast.showErrorToast

import timber.log.Timber

abstract class BaseBookingCalendarFragment : BaseFragment(), BookingCalendarContract.View {

    companion object {
        /**
         * Non-null asserted because the class literal of a named class always has a simple name.
         */
        @JvmStatic val TAG: String = BaseBookingCalendarFragment::class.java.simpleName!!
        /**
         * Argument keys; onViewCreated reads both, so callers must put them in the fragment
         * arguments.
         */
        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"
        /**
         * Index of the ViewFlipper child that holds the lists; success and error callbacks both
         * switch to it, so the flipper leaves its starting child once any reply arrives.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    /**
     * Assigned in onViewCreated, so nothing may touch it before the view exists, including
     * onResume, which runs later.
     */
    protected lateinit var presenter: BookingCalendarContract.Presenter
    /**
     * Taken from the host activity in onAttach and used for the brand colour and navigation.
     */
    protected lateinit var menuController: MenuController

    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter
    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter

    /**
     * Kept as a field so subclasses can reach the date list's layout manager after
     * initDatesRecycler runs.
     */
    protected lateinit var dateLayoutManager: LinearLayoutManager

    abstract fun getLayoutRes(): Int
    abstract fun getStaffAdapter(): BaseBookingStaffAdapter
    abstract fun getDatesAdapter(): BaseBookingDateAdapter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.calendar_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recyclerStaff: RecyclerView by view(R.id.recycler_staff)
    protected val recyclerDates: RecyclerView by view(R.id.recycler_date)
    protected val recyclerTimes: RecyclerView by view(R.id.recycler_time)
    protected val monthView: TextView by view(R.id.month)
    protected val nextButton: Button by view(R.id.next_button)

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = false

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
        initListeners()
        // Arguments are required; the !! throws if the fragment was created without them.
        val args = arguments!!
        val mainService = args.getInt(EXTRA_SERVICE_ID)
        val additionalServiceIds = args.getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)
        // The presenter must exist before the steps below, since each of them calls it or relies
        // on it.
        presenter = getBookingCalendarPresenter(mainService, additionalServiceIds)
        initViewsByAdditionalServiceIds(mainService, additionalServiceIds)
        presenter.fetchCurrentMonth()
        initStaffRecycler()
        initDatesRecycler()
        initTimesRecycler()
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
        // Requested last, because the success callbacks fill bookingStaffAdapter, which
        // initStaffRecycler has just assigned.
        presenter.requestCalendar()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Falls back to the CATEGORY string when the presenter gives no title or an empty one.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORY))
    }

    abstract fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BaseBookingCalendarPresenter
    abstract fun setToolbarTitle(title: String)

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner on pause so a refresh cut short by leaving the screen does not keep
        // showing it.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    @CallSuper protected open fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        // The staff picker shows only for a single service: an empty list shows it, while a list
        // such as [5, 7] hides it.
        recyclerStaff.setVisible(additionalServiceIds.isEmpty())
    }

    private fun initStaffRecycler() {
        recyclerStaff.setHasFixedSize(true)
        recyclerStaff.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerStaff.addItemDecoration(BookingSubstanceSpaceItemDecoration(recyclerStaff.context))

        bookingStaffAdapter = getStaffAdapter()
        recyclerStaff.adapter = bookingStaffAdapter
    }

    @CallSuper protected open fun initDatesRecycler() {
        recyclerDates.setHasFixedSize(true)
        dateLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerDates.layoutManager = dateLayoutManager
        bookingDatesAdapter = getDatesAdapter()
        recyclerDates.adapter = bookingDatesAdapter
    }

    abstract fun initTimesRecycler()

    @CallSuper protected open fun initListeners() {
        nextButton.setOnClickListener {
            Timber.d("onNextButtonClick")
            // With no calendar item selected the user gets the SELECT_DATE error toast; otherwise
            // the selected item and staff id go to the booking confirmation screen.
            presenter.getSelectedCalendarItem()?.let {
                menuController.getNavigationController().goBookingConfirm(presenter.getSelectedCalendarItem(), presenter.getSelectedStaffId())
            } ?: context!!.showErrorToast(R.string.SELECT_DATE)
        }
    }

    /**
     * Marks the tapped row as selected, stores the staff id in the presenter, then reloads free
     * times so the time list matches that staff member.
     */
    protected open val onBookingStaffItemClick: (Int, Int) -> Unit = { staffId: Int, position: Int ->
        Timber.d("onBookingStaffItemClick")
        bookingStaffAdapter.selectItem(position)
        presenter.setSelectedStaffId(staffId)
        presenter.fetchDefaultFreeTimes()
    }

    /**
     * Called by the SwipeRefreshLayout, because onViewCreated registers this fragment as its
     * listener; it repeats the first calendar request.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestCalendar()
    }

    /**
     * A default calendar reply carries staff, so the staff list is filled before dates and default
     * free times are fetched.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        showRecyclerViews()
        bookingStaffAdapter.setBookingStaffs(response.appointment.staffs)
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
    }

    /**
     * A suggested calendar reply fills no staff list and fetches suggested free times instead of
     * default ones.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        showRecyclerViews()
        presenter.fetchDates()
        presenter.fetchSuggestedFreeTimes()
    }

    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    /**
     * Shows the lists instead of leaving the flipper on its starting child, then stops the spinner
     * and passes both the error id and the message to the toast.
     */
    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * Called by the presenter after fetchCurrentMonth to write the month label.
     */
    override fun updateCurrentMonth(month: String) {
        monthView.text = month
    }

}
