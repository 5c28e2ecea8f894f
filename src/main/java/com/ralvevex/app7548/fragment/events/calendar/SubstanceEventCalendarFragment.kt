/*
 * Event calendar screen variant that uses a substance toolbar, Avenir fonts and its own layout on
 * top of the base calendar fragment. It wires calendar date selection to the presenter's date load
 * and shows an empty-state image whenever the loaded event list is empty.
 */
package com.ralvevex.app7548.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class SubstanceEventCalendarFragment : BaseEventCalendarFragment() {

    companion object {
        val TAG = SubstanceEventCalendarFragment::class.java.simpleName!!

        fun newInstance() = SubstanceEventCalendarFragment()
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emptyView: ImageView by view(R.id.empty_view)

    /**
     * Built lazily on first access, with this fragment passed as the item click listener.
     */
    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this as EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener)
    }

    override val HEADER_FONT_PATH: String = "fonts/avenir/Avenir-Black.ttf"

    override val TEXT_FONT_PATH: String = "fonts/avenir/Avenir-Roman.ttf"

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun initCalendarView() {
        super.initCalendarView()
        calendarView.apply {
            // The listener is registered inside post, so it is attached only when the calendar
            // view runs the posted runnable, not during initCalendarView itself.
            post {
                setOnDateChangedListener({ _, date, _ ->
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // Only year, month and day are set, so the resulting millis keep the current
                    // time of day.
                    calendar.set(date.year, date.month, date.day)
                    presenter.loadEventsByDate(calendar.timeInMillis)
                })
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        super.onLoadEventsSuccess(events)
        // Runs after the base handling of the list, and the empty image shows only when no events
        // came back.
        emptyView.setVisible(events.isEmpty())
    }

    override val layoutRes: Int = R.layout.fragment_event_calendar_substance
}
