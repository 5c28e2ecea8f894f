/*
 * Shows the user's appointments as a paged list and lets each row be declined. onViewCreated
 * registers on the event bus, builds the recycler with a bottom-scroll listener, creates the
 * presenter and asks for the first page. Swipe-to-refresh and bottom scrolling both go through
 * getAppointmentsPaginationInfo, which keeps isLoading set until the presenter answers with a page
 * or an error. A DeclineAppointmentEvent from a row opens a confirmation dialog, and the presenter
 * sends the decline. On success the adapter updates the row and CalendarHelper removes the booking
 * from the device calendar, which is why permission results are forwarded to it.
 */
package com.ralvevex.app7548.fragment.history.myappointmentlist

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.BasePaginationListFragment
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.eventbus.TryAgainEvent
import com.ralvevex.app7548.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app7548.model.history.appointment.AppointmentModel
import com.ralvevex.app7548.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7548.recycler.adapter.history.MyAppointmentListAdapter
import com.ralvevex.app7548.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7548.util.CalendarHelper
import com.ralvevex.app7548.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.showInfoToast
import com.ralvevex.app7548.util.extension.android.showSuccessToast
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.view.destroy
import com.ralvevex.app7548.util.msToHours
import com.ralvevex.app7548.util.showSnackbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Profile tab with the user's appointments, page by page. A row's decline button asks for
 * confirmation, declines the booking and removes it from the device calendar.
 */
class MyAppointmentListFragment : BasePaginationListFragment(), MyAppointmentListContract.View {

    companion object {
        fun newInstance(): MyAppointmentListFragment {
            return MyAppointmentListFragment()
        }
    }

    private val root: LinearLayout by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)
    private lateinit var presenter: MyAppointmentListContract.Presenter

    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyAppointmentListAdapter
    private lateinit var calendarHelper: CalendarHelper
    /**
     * Set while a request is in flight and cleared by the success or error callback; together with
     * isLast it gates loading more.
     */
    private var isLoading: Boolean = false
    /**
     * Copied from each successful reply's isLast flag; once true, bottom scrolling stops asking
     * for pages.
     */
    private var isLast: Boolean = false

    /**
     * Reads menuController, so it only works after onAttach has run.
     */
    override fun getLayoutResId(): Int = menuController.mainTemplate.getMyAppointmentsListFragmentLayoutId()

    override fun getPresenter(): MyAppointmentListContract.Presenter = presenter

    /**
     * More items are wanted only when no request is in flight and the last reply did not mark the
     * final page.
     */
    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() {
        getAppointmentsPaginationInfo(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The hosting activity must implement MenuController, or this cast throws. The template,
        // brand colour and request manager all come from it.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so decline events arrive only while
        // the view exists.
        EventBus.getDefault().register(this)
        calendarHelper = CalendarHelper(this)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { getAppointmentsPaginationInfo(false) }

        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)))
        val linearLayoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = linearLayoutManager
        recyclerAdapter = MyAppointmentListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(linearLayoutManager, this))

        // The adapter exists before the presenter is made, so the first reply has somewhere to go.
        // This first request calls the presenter directly, which leaves isLoading false and the
        // spinner off.
        presenter = MyAppointmentListPresenter(this, menuController.requestManager)
        presenter.requestMyAppointmentsPaginationInfo(false)
    }

    /**
     * Sends the request, then turns on the spinner and isLoading. Both are cleared in
     * onAppointmentsPaginationInfoRequestSuccess, and the error path turns them off as well.
     */
    private fun getAppointmentsPaginationInfo(isPagination: Boolean) {
        presenter.requestMyAppointmentsPaginationInfo(isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onAppointmentsPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean) {
        Timber.d("onAppointmentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        val appointments = response.data
        // A non-empty page shows the card and goes to the adapter with isPagination passed on, so
        // the adapter can tell a next page from a fresh first page.
        if (appointments != null && appointments.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.updateAppointments(appointments, isPagination)
        } else {
            // An empty first page is still handed to the adapter as a fresh list. An empty later
            // page or null data leaves the rows as they are.
            if (!isPagination && appointments != null) {
                recyclerAdapter.updateAppointments(appointments, false)
            }
            // The card stays visible only while the adapter holds rows. For example, an empty
            // third page after 40 loaded rows keeps it shown.
            card.setVisible(recyclerAdapter.itemCount != 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentReceived(event: DeclineAppointmentEvent) {
        Timber.d("onDeclineAppointmentReceived")
        val appointment = event.appointment()
        // When the model says the appointment cannot be cancelled, no dialog appears. Instead the
        // toast names the cancellation time from app settings, converted by msToHours.
        if (!appointment.isAbleToCancel) {
            showInfoToast(getString(R.string.CANT_DECLINE_BEFORE_TIME,
                    msToHours(menuController.appConfigStorage().appSettings().bookingCancellationTimeMs())))
            return
        }
        // Delivered on the main thread, so the dialog can be built directly; context!! throws if
        // the fragment has no context.
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DECLINE) {
                    it.dismiss()
                    // The row position from the event goes out with the request and comes back in
                    // onAppointmentDeclined, so the same row is updated.
                    presenter.requestDeclineAppointment(appointment, event.position())
                }.show()
    }

    override fun onAppointmentDeclined(appointment: AppointmentModel, position: Int) {
        Timber.d("onAppointmentDeclined")
        // The adapter changes before the calendar step. The success toast is shown from the
        // callback handed to CalendarHelper.
        recyclerAdapter.declineAppointment(position)
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointment) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // Only a request that set the spinner resets the loading state here. The snackbar action
        // posts a TryAgainEvent on the bus rather than retrying directly.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
            isLoading = false
        }
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the answer to CalendarHelper so it sees the outcome of its calendar permission
        // request.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }
}
