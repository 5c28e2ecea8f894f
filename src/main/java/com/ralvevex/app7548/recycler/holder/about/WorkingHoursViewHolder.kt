/*
 * Shows a working-hours period as a start-to-end range, formatting both millisecond timestamps as
 * 12-hour English time in the configured GMT time zone.
 */
package com.ralvevex.app7548.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.Configuration
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.about.TimePeriod

import java.util.Calendar
import java.util.Locale

class WorkingHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val workHourView = itemView.findViewById<TextView>(R.id.work_hour)

    fun bind(timePeriod: TimePeriod) {
        val startHour = timePeriod.start().formatHour()
        val endHour = timePeriod.end().formatHour()
        workHourView.text = "$startHour - $endHour"
    }

    private fun Long.formatHour(): String {
        val date = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
        date.timeInMillis = this
        // Example: 13:05 in that zone prints 01:05 PM, where tI is the zero-padded 12-hour hour,
        // tM the minutes and Tp the upper-case marker.
        return String.format(Locale.ENGLISH, "%1\$tI:%1\$tM %1\$Tp", date)
    }
}
