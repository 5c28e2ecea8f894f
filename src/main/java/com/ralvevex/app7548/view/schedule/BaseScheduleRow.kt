/*
 * Shows one day's name and its working hours as a vertical list. Subclasses supply the day-name
 * array and two layout resources. The constructor inflates the row, finds the label and list, and
 * attaches a WorkingHoursAdapter built with the item layout. After that, setDailySchedule fills
 * both parts from a DailySchedule.
 */
package com.ralvevex.app7548.view.schedule

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.about.DailySchedule
import com.ralvevex.app7548.recycler.adapter.about.WorkingHoursAdapter

import timber.log.Timber

abstract class BaseScheduleRow : LinearLayout {
    private val workHoursRecycler: RecyclerView
    private val dayTextView: TextView
    private lateinit var workingHoursAdapter: WorkingHoursAdapter

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        Timber.d("init")
        orientation = HORIZONTAL
        // This runs inside the base constructor, before subclass state exists, so subclass layout
        // getters must return plain constants.
        inflate(context, layoutId, this)
        dayTextView = findViewById(R.id.day_name)
        workHoursRecycler = findViewById(R.id.recycler_work_hours)
        initRecycler()
    }

    private fun initRecycler() {
        workingHoursAdapter = WorkingHoursAdapter(layoutWorkingHoursId)
        with(workHoursRecycler) {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = workingHoursAdapter
        }
    }

    fun setDailySchedule(dailySchedule: DailySchedule) {
        // dayOfWeek() is used directly as an index, so it must fall within the bounds of
        // daysOfWeek.
        dayTextView.text = daysOfWeek[dailySchedule.dayOfWeek()]
        workingHoursAdapter.setWorkingHours(dailySchedule.workTimes())
    }

    abstract val daysOfWeek: Array<String>

    @get:LayoutRes
    abstract val layoutId: Int

    @get:LayoutRes
    abstract val layoutWorkingHoursId: Int
}
