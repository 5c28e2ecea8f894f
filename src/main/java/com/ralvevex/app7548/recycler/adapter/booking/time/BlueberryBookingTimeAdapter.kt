/*
 * Shows a plain list of LocalTime values with one row per time, and has no selection or click
 * handling. setTimes replaces the whole list and redraws every row.
 */
package com.ralvevex.app7548.recycler.adapter.booking.time

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app7548.R
import com.ralvevex.app7548.recycler.holder.booking.time.BlueberryBookingTimeViewHolder
import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter : RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {

    private val times = ArrayList<LocalTime>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_time_blueberry, parent, false)
        return BlueberryBookingTimeViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) {
        holder.bind(times[position])
    }

    override fun getItemCount() = times.size

    /**
     * The values are copied into the adapter's own list, so later edits to the caller's list show
     * up only after another setTimes call.
     */
    fun setTimes(times: List<LocalTime>) {
        with(this.times) {
            clear()
            addAll(times)
        }
        notifyDataSetChanged()
    }
}
