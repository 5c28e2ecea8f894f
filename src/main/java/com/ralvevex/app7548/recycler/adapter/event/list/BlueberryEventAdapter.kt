/*
 * Chooses one of two row holders for each event in the list. Rows whose event has ended get a
 * holder built without the attend listener, and the others get one built with it. The choice is
 * recomputed from the current clock each time the RecyclerView asks for a view type, so a row can
 * switch holders on a later rebind. Row clicks, binding and the event list itself come from the
 * base adapter.
 */
package com.ralvevex.app7548.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app7548.recycler.holder.event.list.EventDefaultBlueberryViewHolder
import com.ralvevex.app7548.recycler.holder.event.list.EventFinishedBlueberryViewHolder

import org.joda.time.LocalDateTime

/**
 * Finished events get a row without the attend button.
 */
class BlueberryEventAdapter(
        menuController: MenuController,
        onEventItemClickListener: OnEventItemClickListener,
        onEventShareItemClickListener: OnEventShareItemClickListener,
        onEventAttendItemClickListener: OnEventAttendItemClickListener,
        onEventLocationClickListener: OnEventLocationClickListener
) : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
        onEventAttendItemClickListener, onEventLocationClickListener) {

    companion object {
        private const val VIEW_TYPE_DEFAULT = 0
        private const val VIEW_TYPE_FINISHED = 1
    }

    /**
     * Example: an event with no end date that started yesterday at 10:00 is finished from today at
     * 10:00 onward, so it gets VIEW_TYPE_FINISHED.
     */
    override fun getItemViewType(position: Int) = if (isEventFinished(events[position])) VIEW_TYPE_FINISHED else VIEW_TYPE_DEFAULT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_FINISHED) {
            EventFinishedBlueberryViewHolder(inflater.inflate(R.layout.item_event_finished_blueberry, parent, false),
                    menuController, onEventShareItemClickListener, onEventLocationClickListener)
        } else {
            EventDefaultBlueberryViewHolder(inflater.inflate(R.layout.item_event_default_blueberry, parent, false),
                    menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
        }
    }

    /**
     * Without an end date an event counts as finished one day after its start.
     */
    private fun isEventFinished(event: Event): Boolean {
        val endDate = event.endDate ?: event.startDate.plusDays(1)
        // Compared with the device's local time. An end exactly equal to now is not before it, so
        // the event still counts as running.
        return endDate.isBefore(LocalDateTime.now())
    }
}
