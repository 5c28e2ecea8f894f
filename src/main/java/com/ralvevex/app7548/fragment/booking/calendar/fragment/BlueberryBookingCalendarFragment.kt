/*
 * Shows a booking calendar whose grid of slots scrolls in step with a date header across and a
 * time column down. Four scroll listeners mirror each movement onto the paired view, and each
 * mirror mutes the paired view's listener for the duration of the move. Horizontal scrolling also
 * asks the presenter for more dates near the end and refreshes the month and year labels. setTimes
 * must run before any calendar items arrive, because it builds the grid adapter and sets the
 * grid's row count to the number of times.
 */
package com.ralvevex.app7548.fragment.booking.calendar.fragment

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app7548.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.model.booking.RecommendedDate
import com.ralvevex.app7548.model.booking.single.FullCalendar
import com.ralvevex.app7548.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app7548.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app7548.recycler.adapter.booking.date.BlueberryBookingDateAdapter
import com.ralvevex.app7548.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import com.ralvevex.app7548.recycler.adapter.booking.staff.BlueberryBookingStaffAdapter
import com.ralvevex.app7548.recycler.adapter.booking.time.BlueberryBookingTimeAdapter
import com.ralvevex.app7548.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app7548.recycler.decoration.GridDividerItemDecoration
import com.ralvevex.app7548.util.colorizeButtons
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import timber.log.Timber

class BlueberryBookingCalendarFragment: BaseBookingCalendarFragment(), BookingCalendarContract.BlueberryView {

    /**
     * Assigned only in initCalendarRecycler, so any use before setTimes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bookingCalendarAdapter: BlueberryBookingCalendarAdapter
    private lateinit var bookingRecommendedDatesAdapter: BlueberryRecommendedDateAdapter
    private lateinit var bookingTimesAdapter: BlueberryBookingTimeAdapter
    /**
     * Kept so that a rebuilt grid can remove the previous decoration instead of stacking another
     * border on top of it.
     */
    private var calendarDivider: GridDividerItemDecoration? = null

    private val statusBar: View by view(R.id.status_bar)
    private val staffDivider: View by view(R.id.staff_divider)
    private val calendarNestedScroll: NestedScrollView by view(R.id.calendar_nested_scroll)
    private val timeNestedScroll: NestedScrollView by view(R.id.time_nested_scroll)
    private val recyclerCalendar: RecyclerView by view(R.id.recycler_calendar)
    private val yearView: TextView by view(R.id.year)
    private val recyclerRecommendedDates: RecyclerView by view(R.id.recycler_recommended_dates)
    /**
     * Time column moved, so the grid's vertical scroller jumps to the same absolute scrollX and
     * scrollY.
     */
    private val onTimeScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ ->
        setVerticalScrollingCalendar(scrollX, scrollY)
    }
    private val onCalendarVerticalScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ ->
        setScrollingTime(scrollX, scrollY)
    }
    /**
     * Date header moved, so the grid is shifted by the same delta; pagination and the month label
     * are then checked.
     */
    private val onDateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            setHorizontalScrollingCalendar(dx, dy)
            addNewMonth()
        }
    }
    private val onCalendarHorizontalScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            setScrollingDate(dx, dy)
            addNewMonth()
        }
    }

    /**
     * Shows the current year until the first scroll lets updateMonth replace it with the year of
     * the first fully visible date.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, nextButton)
        yearView.text = LocalDateTime.now().year.toString()
        initRecommendedDatesRecycler()
    }

    /**
     * Uses a horizontal grid with spanCount equal to the number of times, so items fill each
     * column top to bottom in groups of rowCount; with 12 times, items 0 to 11 form the first
     * column. Each call replaces the layout manager, decoration and adapter, which drops earlier
     * calendar items.
     */
    private fun initCalendarRecycler(rowCount: Int) {
        recyclerCalendar.layoutManager = GridLayoutManager(recyclerCalendar.context, rowCount, RecyclerView.HORIZONTAL, false)
        calendarDivider?.let { recyclerCalendar.removeItemDecoration(it) }
        calendarDivider = GridDividerItemDecoration(recyclerCalendar.context,
                R.drawable.background_booking_calendar_item_border).also { recyclerCalendar.addItemDecoration(it) }
        bookingCalendarAdapter = BlueberryBookingCalendarAdapter(this)
        recyclerCalendar.adapter = bookingCalendarAdapter
    }

    private fun initRecommendedDatesRecycler() {
        recyclerRecommendedDates.setHasFixedSize(true)
        recyclerRecommendedDates.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        recyclerRecommendedDates.addItemDecoration(BookingSubstanceSpaceItemDecoration(recyclerRecommendedDates.context))
        bookingRecommendedDatesAdapter = BlueberryRecommendedDateAdapter(menuController, this)
        recyclerRecommendedDates.adapter = bookingRecommendedDatesAdapter
    }

    override fun initTimesRecycler() {
        recyclerTimes.setHasFixedSize(true)
        recyclerTimes.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        bookingTimesAdapter = BlueberryBookingTimeAdapter()
        recyclerTimes.adapter = bookingTimesAdapter
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>) =
            BlueberryBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    /**
     * The staff divider is shown only when no additional services were passed.
     */
    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        staffDivider.setVisible(additionalServiceIds.isEmpty())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter() = BlueberryBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter() = BlueberryBookingDateAdapter(menuController)

    override fun fillRecommendedDates(recommendedDates: List<RecommendedDate>) {
        bookingRecommendedDatesAdapter.setRecommendedDates(recommendedDates)
    }

    /**
     * The nested scroll listeners are set with setOnScrollChangeListener, which replaces any
     * earlier one, while the RecyclerView listeners are added.
     */
    override fun initListeners() {
        super.initListeners()
        recyclerDates.addOnScrollListener(onDateScrollListener)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    /**
     * Without the mute, scrollTo would fire onCalendarVerticalScrollListener, which would scroll
     * the time column back and loop between the two views.
     */
    private fun setVerticalScrollingCalendar(dx: Int, dy: Int) {
        // Swap in a no-op listener so the synced scroll doesn't echo back
        calendarNestedScroll.setOnScrollChangeListener { _, _, _, _, _ -> }
        calendarNestedScroll.scrollTo(dx, dy)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    /**
     * clearOnScrollListeners removes every listener on the grid, not only the sync one, so the
     * relative scrollBy can't echo back to the date header. Only
     * onCalendarHorizontalScrollListener is reattached.
     */
    private fun setHorizontalScrollingCalendar(dx: Int, dy: Int) {
        recyclerCalendar.clearOnScrollListeners()
        recyclerCalendar.scrollBy(dx, dy)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
    }

    /**
     * Mirrors the grid's horizontal delta onto the date header while its listeners are detached.
     */
    private fun setScrollingDate(dx: Int, dy: Int) {
        recyclerDates.clearOnScrollListeners()
        recyclerDates.scrollBy(dx, dy)
        recyclerDates.addOnScrollListener(onDateScrollListener)
    }

    private fun setScrollingTime(dx: Int, dy: Int) {
        // Swap in a no-op listener so the synced scroll doesn't echo back
        timeNestedScroll.setOnScrollChangeListener { _, _, _, _, _ -> }
        timeNestedScroll.scrollTo(dx, dy)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
    }

    private fun addNewMonth() {
        updateDatesList()
        updateMonth()
    }

    /**
     * When the last fully visible date is the adapter's final item, more dates are requested. With
     * 30 dates and index 29 fully visible, it paginates. On an empty adapter both sides are -1, so
     * the request fires as well.
     */
    private fun updateDatesList() {
        if (dateLayoutManager.findLastCompletelyVisibleItemPosition() == (bookingDatesAdapter.itemCount -1)) {
            presenter.requestPaginationCalendar()
        }
    }

    /**
     * The month and year labels are rewritten only when the short month name of the first fully
     * visible date differs from the shown one. Scrolling from 31 January to 1 February changes
     * both, and the year changes too when crossing into January.
     */
    private fun updateMonth() {
        dateLayoutManager.findFirstCompletelyVisibleItemPosition().apply {
            bookingDatesAdapter.getDateByPosition(this).apply {
                if (monthOfYear().asShortText != monthView.text.toString()) {
                    monthView.text = monthOfYear().asShortText
                    yearView.text = year.toString()
                }
            }
        }
    }

    /**
     * Replaces all dates and returns the header to the start. The grid is not scrolled here;
     * setCalendarItems does that.
     */
    override fun setMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.setDates(dates)
        recyclerDates.scrollToPosition(0)
    }

    override fun addMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.addDates(dates)
    }

    /**
     * Rebuilds the grid for the new row count whenever times change, so calendar items must be set
     * again afterwards.
     */
    override fun setTimes(times: List<LocalTime>) {
        bookingTimesAdapter.setTimes(times)
        initCalendarRecycler(times.size)
    }

    /**
     * Resets both horizontal views to position 0 so the grid and the date header stay aligned
     * after a full reload.
     */
    override fun setCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
        recyclerCalendar.scrollToPosition(0)
        recyclerDates.scrollToPosition(0)
    }

    override fun setCalendarItemsWithoutScroll(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
    }

    override fun addCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.addCalendarItems(times)
    }

    /**
     * The next button is made visible and faded to full opacity, and the tapped slot is recorded
     * in both the adapter and the presenter.
     */
    override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
        Timber.d("onBookingCalendarItemClick")
        nextButton.setVisible(true)
        nextButton.animate().alpha(1.0f).start()
        bookingCalendarAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * Runs the base staff handling first, then clears the grid selection.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit =
        {
            firstIndex, secondIndex ->
            super.onBookingStaffItemClick.invoke(firstIndex, secondIndex)
            bookingCalendarAdapter.unSelectAll()
        }

    /**
     * The recommended date is looked up by value in the dates adapter. That position is both
     * scrolled to and selected in the header.
     */
    override fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int) {
        Timber.d("onRecommendedDateItemClick")
        bookingRecommendedDatesAdapter.selectItem(position)
        recyclerDates.smoothScrollToPosition(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
        bookingDatesAdapter.selectItem(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
    }

    /**
     * Times are fetched before the base handling runs, and recommended dates are filled from the
     * same response.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestDefaultFullCalendarSuccess(response)
    }

    /**
     * Same sequence as the default calendar, applied to the suggested calendar response.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestSuggestedFullCalendarSuccess(response)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_blueberry

    companion object {
        val TAG = "BlueberryBookingCalendarFragment"

        /**
         * Service ids are passed under the keys EXTRA_SERVICE_ID and EXTRA_ADDITIONAL_SERVICE_IDS,
         * and additionalServiceIds is cast to ArrayList for the bundle.
         */
        fun newInstance(serviceId: Int, additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment =
                BlueberryBookingCalendarFragment().apply {
                    val args = Bundle().apply {
                        putInt("EXTRA_SERVICE_ID", serviceId)
                        putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", additionalServiceIds as ArrayList<Int>)
                    }
                    arguments = args
                }
    }
}
