/*
 * Time row that cannot be selected. Bind takes a bare LocalTime instead of a CalendarItem and
 * writes it to the label with the default time format helper.
 */
package com.ralvevex.app7548.recycler.holder.booking.time

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.getDefaultTime
import com.ralvevex.app7548.util.extension.android.view
import org.joda.time.LocalTime

class BlueberryBookingTimeViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val timeView by view<TextView>(R.id.time)

    fun bind(localTime: LocalTime) {
        timeView.text = getDefaultTime(localTime)
    }
}
