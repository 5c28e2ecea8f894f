/*
 * Shows calendar events in a RecyclerView whose row holders come from menuController.mainTemplate,
 * and reports taps back to the listener passed in. setEvents fills the list, each bind sets the
 * row's data and its click listener, and a click hands the event's id to onCalendarEventItemClick.
 */
package com.ralvevex.app7548.recycler.adapter.event.calendar

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder

import timber.log.Timber

class EventCalendarRecyclerAdapter(
        private val menuController: MenuController,
        private val onCalendarEventItemClickListener: OnCalendarEventItemClickListener
) : RecyclerView.Adapter<BaseEventCalendarItemViewHolder>() {

    private val events = ArrayList<Event>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventCalendarItemViewHolder {
        return menuController.mainTemplate.createCalendarRecyclerViewHolder(menuController, parent)
    }

    override fun onBindViewHolder(holder: BaseEventCalendarItemViewHolder, position: Int) {
        holder.bind(events[position])

        // A new listener is set on every bind, replacing the one a recycled row held; the click is
        // logged before the id is passed on.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Timber.d("onCalendarEventItemClick")
                onCalendarEventItemClickListener.onCalendarEventItemClick(events[position].id)
            }
        })
    }

    override fun getItemCount() = events.size

    /**
     * Clears and then copies, so the adapter's list does not follow later changes to the caller's
     * list.
     */
    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    /**
     * Implemented by the owner to receive the id of the tapped event.
     */
    interface OnCalendarEventItemClickListener {
        fun onCalendarEventItemClick(eventId: Long)
    }
}
