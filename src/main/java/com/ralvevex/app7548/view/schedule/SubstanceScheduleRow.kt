/*
 * Gives BaseScheduleRow the substance day-name array, row layout and work-hour item layout. The
 * getters return fixed values because the base constructor reads them before this class is
 * initialised.
 */
package com.ralvevex.app7548.view.schedule

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app7548.R

class SubstanceScheduleRow : BaseScheduleRow {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override val daysOfWeek: Array<String>
        get() = resources.getStringArray(R.array.substance_days_of_week)

    override val layoutId: Int
        get() = R.layout.layout_substance_schedule_row

    override val layoutWorkingHoursId: Int
        get() = R.layout.item_substance_about_us_work_hour
}
