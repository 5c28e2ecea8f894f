/*
 * Gives the base calendar screen its own layout, fonts, sliding bottom panel and a date label.
 * Picking a day on the calendar updates the label and asks the presenter for that day's events,
 * while an empty-list view is shown when a load returns nothing. Its setup runs around the base
 * class: toolbar styling before super.onViewCreated, and the panel and label after it.
 */
package com.ralvevex.app7548.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app7548.util.getSpaceDate
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import java.util.Calendar
import java.util.Locale

import org.joda.time.LocalDateTime

import timber.log.Timber

class BlueberryEventCalendarFragment : BaseEventCalendarFragment() {

    companion object {

        /**
         * A shadow height of zero draws no shadow above the sliding panel.
         */
        private const val SLIDING_PANEL_SHADOW_HEIGHT = 0

        fun newInstance() = BlueberryEventCalendarFragment()
    }

    override val HEADER_FONT_PATH = "fonts/montserrat/Montserrat-Medium.ttf"

    override val TEXT_FONT_PATH = "fonts/montserrat/Montserrat-Regular.ttf"

    private val statusBar by view<View>(R.id.statusbar_view)
    private val slidingLayout by view<SlidingUpPanelLayout>(R.id.sliding_layout)
    internal val dateView by view<TextView>(R.id.date)
    private val containerEmpty by view<LinearLayout>(R.id.container_empty)

    /**
     * Lazy, so the adapter is built on first use in initRecycler, after onAttach has set
     * menuController.
     */
    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    override val layoutRes: Int = R.layout.fragment_event_calendar_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before super so the toolbar and status bar are styled before the base class sets up
        // the calendar.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        initSlidingLayout()
        val currentDate = LocalDateTime.now()
        // The label starts on today's date until a day is picked.
        dateView.setText(getSpaceDate(currentDate))
    }

    private fun initSlidingLayout() {
        slidingLayout.shadowHeight = SLIDING_PANEL_SHADOW_HEIGHT
        val panelHeight = slidingLayout.resources
                .getDimension(R.dimen.events_calendar_panel_height)
                .toInt()
        slidingLayout.panelHeight = panelHeight
    }

    override fun initCalendarView() {
        super.initCalendarView()
        // Posted after super's posted setup, so the date listener is added once the base calendar
        // setup has run.
        calendarView.post {
            calendarView.setOnDateChangedListener { _, calendarDay, _ ->
                val localCalendar = Calendar.getInstance(Locale.getDefault()).apply {
                    set(calendarDay.year, calendarDay.month, calendarDay.day)
                }
                val localDateTime = LocalDateTime.fromCalendarFields(localCalendar)
                dateView.text = getSpaceDate(localDateTime)
                presenter.loadEventsByDate(localCalendar.timeInMillis)
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        // Ignores the title argument and sets the same string resource that onResume passes in.
        toolbar.setTitle(getString(R.string.CALENDAR))
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        // Shown only for an empty list; super then hides the list itself in that case.
        containerEmpty.setVisible(events.isEmpty())
        super.onLoadEventsSuccess(events)
    }
}
