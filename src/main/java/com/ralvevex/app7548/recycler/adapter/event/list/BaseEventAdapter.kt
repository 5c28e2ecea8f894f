package com.ralvevex.app7548.recycler.adapter.event.list

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.recycler.holder.event.list.BaseEventViewHolder

/**
 * Event list rows. A row click opens the event; share, attend and location clicks are handled by
 * the view holders. Subclasses supply the view holders.
 */
abstract class BaseEventAdapter(
        protected val menuController: MenuController,
        protected val onEventItemClickListener: OnEventItemClickListener,
        protected val onEventShareItemClickListener: OnEventShareItemClickListener,
        protected val onEventAttendItemClickListener: OnEventAttendItemClickListener,
        protected val onEventLocationClickListener: OnEventLocationClickListener
) : RecyclerView.Adapter<BaseEventViewHolder>() {

    protected val events = ArrayList<Event>()

    @CallSuper
    override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
        val event = events[position]
        holder.bind(event)
        holder.itemView.setOnClickListener { onEventItemClickListener.onEventItemClick(event) }
    }

    override fun getItemCount() = events.size

    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    fun addEvents(events: List<Event>) {
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    /**
     * Called after an attend or unattend request succeeds: both flags of that event are flipped, as
     * the event details screen does.
     */
    fun updateEvent(eventId: Long) {
        val position = events.indexOfFirst { it.id == eventId }
        if (position != RecyclerView.NO_POSITION) {
            events[position].apply {
                isSubscribed = !isSubscribed
                canSubscribe = !canSubscribe
            }
            notifyItemChanged(position)
        }
    }

    interface OnEventItemClickListener {
        fun onEventItemClick(event: Event)
    }

    interface OnEventShareItemClickListener {
        fun onEventShareItemClick(event: Event)
    }

    interface OnEventAttendItemClickListener {
        fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean)
    }

    interface OnEventLocationClickListener {
        fun onEventLocationClick(event: Event)
    }
}
