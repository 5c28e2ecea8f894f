/*
 * Runs the event calendar screen: a month calendar above a list of events, with loading delegated
 * to a presenter. The host activity is kept as the menu controller in onAttach, and onViewCreated
 * uses it to build the presenter, set up the calendar and list, and ask for the whole calendar
 * around the current time. The presenter answers through the callback methods, which switch the
 * flipper to its content child and fill the calendar marks or the list. Subclasses supply the
 * layout, fonts, adapter and title handling.
 */
package com.ralvevex.app7548.fragment.events.calendar

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.model.event.EventCalendarItem
import com.ralvevex.app7548.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.EventCalendarView
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {

    companion object {

        @JvmStatic
        val TAG: String = BaseEventCalendarFragment::class.java.simpleName!!

        /**
         * Index of the flipper child shown once any load finishes, whether it succeeded or failed.
         */
        private const val CONTENT_VIEW_CHILD_ID = 1
    }

    protected lateinit var presenter: EventCalendarContract.Presenter

    protected lateinit var menuController: MenuController

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.event_calendar_view_flipper)
    protected val calendarView by view<EventCalendarView>(R.id.calendar)
    protected val eventsRecycler by view<RecyclerView>(R.id.events_recycler)
    abstract val recyclerAdapter: EventCalendarRecyclerAdapter
    abstract val HEADER_FONT_PATH: String
    abstract val TEXT_FONT_PATH: String
    @get:LayoutRes
    abstract val layoutRes: Int

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // Must run before onViewCreated, which passes this controller to the presenter and the
        // calendar colours.
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is built before the calendar and list are set up, because the month
        // listener and the load request below both call it.
        presenter = EventCalendarPresenter(this, menuController)
        initCalendarView()
        initRecycler()
        val currentDate = Calendar.getInstance()
        // Only the first load asks for the full calendar; later month changes call
        // loadEventsCalendar instead.
        presenter.loadEventsFullCalendar(currentDate.timeInMillis)
    }

    @CallSuper
    open fun initCalendarView() {
        calendarView.run {
            post {
                setSelectionColor(menuController.getBrandColor())
                setHeaderTextAppearance(android.R.style.TextAppearance_Medium)
                setCurrentDate(Calendar.getInstance())
                setHeaderTextTypeFace(HEADER_FONT_PATH)
                setTextTypeFace(TEXT_FONT_PATH)
                setOnMonthChangedListener { _, date ->
                    val changedDate = Calendar.getInstance(Locale.getDefault())
                    changedDate.set(date.year, date.month, date.day)
                    presenter.loadEventsCalendar(changedDate.timeInMillis)
                }
            }
        }
    }

    private fun initRecycler() {
        // Fixed size lets the list skip relayout of its own bounds when adapter content changes.
        eventsRecycler.setHasFixedSize(true)
        eventsRecycler.layoutManager = LinearLayoutManager(eventsRecycler.context)
        eventsRecycler.adapter = recyclerAdapter
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean = false

    abstract fun setToolbarTitle(title: String)

    override fun onResume() {
        super.onResume()
        val toolbarTitle = getString(R.string.CALENDAR)
        setToolbarTitle(toolbarTitle)
    }

    override fun onCalendarEventItemClick(eventId: Long) {
        Timber.d("onCalendarEventItemClick, eventId = $eventId")
        // Clicks from list items are routed here and handed to the navigation controller with the
        // event id unchanged.
        menuController.getNavigationController().goEventDetails(eventId)
    }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // Each returned day is marked selected on the calendar; this method adds marks and does
        // not clear earlier ones.
        eventsCalendar.forEach { event ->
            calendarView.setDateSelected(CalendarDay.from(event.day.toDate()), true)
        }
    }

    @CallSuper
    override fun onLoadEventsSuccess(events: List<Event>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // An empty result hides the list and leaves the adapter holding whatever events it had
        // before.
        eventsRecycler.setVisible(!events.isEmpty())
        if (!events.isEmpty()) {
            recyclerAdapter.setEvents(events)
        }
    }

    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        // The non-null assertion throws if the fragment is no longer attached when the error
        // arrives.
        showErrorToast(context!!, errorId, errorMsg)
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }
}
