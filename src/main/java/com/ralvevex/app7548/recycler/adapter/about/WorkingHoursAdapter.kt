/*
 * Adapter listing time periods with a row layout chosen by the caller at construction.
 * setWorkingHours replaces the list and redraws everything; until it is called the list is empty
 * and no rows are shown.
 */
package com.ralvevex.app7548.recycler.adapter.about

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.model.about.TimePeriod
import com.ralvevex.app7548.recycler.holder.about.WorkingHoursViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class WorkingHoursAdapter(private val itemLayoutId: Int) : RecyclerView.Adapter<WorkingHoursViewHolder>() {

    private val workingHours = ArrayList<TimePeriod>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkingHoursViewHolder =
            WorkingHoursViewHolder(parent.inflate(itemLayoutId))


    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
        holder.bind(workingHours[position])
    }

    override fun getItemCount(): Int = workingHours.size

    /**
     * Clears before adding, so repeated calls never pile up periods from earlier sets.
     */
    fun setWorkingHours(workingHours: List<TimePeriod>) {
        this.workingHours.clear()
        this.workingHours += workingHours
        notifyDataSetChanged()
    }
}
