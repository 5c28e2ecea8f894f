/*
 * Base calendar row that looks up the name and location text views once, and fills them from an
 * event in bind; subclasses add their own styling after calling super.
 */
package com.ralvevex.app7548.recycler.holder.event.calendar

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.event.Event

abstract class BaseEventCalendarItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val nameView = itemView.findViewById(R.id.name) as TextView
    private val locationView = itemView.findViewById(R.id.location_text) as TextView

    @CallSuper
    open fun bind(event: Event) {
        nameView.text = event.name
        locationView.text = event.location.address
    }

}
