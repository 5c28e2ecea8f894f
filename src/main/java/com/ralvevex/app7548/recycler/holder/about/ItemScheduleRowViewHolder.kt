/*
 * Holder that passes one day's schedule to the schedule row view in its item layout, again on each
 * bind as the holder is recycled.
 */
package com.ralvevex.app7548.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.about.DailySchedule
import com.ralvevex.app7548.view.schedule.BaseScheduleRow

class ItemScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow = itemView.findViewById<BaseScheduleRow>(R.id.schedule_row)

    fun bind(dailySchedule: DailySchedule) {
        scheduleRow.setDailySchedule(dailySchedule)
    }
}
