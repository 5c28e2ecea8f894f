/*
 * Creates the single row holder of the event list and hands it the share, attend and location
 * listeners. The row click, binding and event storage come from the base adapter. There is no
 * getItemViewType override, so every event, ended or not, reuses the same holders.
 */
package com.ralvevex.app7548.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app7548.recycler.holder.event.list.EventSubstanceViewHolder

/**
 * One row type; the holder itself shows finished events without the attend button.
 */
class SubstanceEventAdapter(
        menuController: MenuController,
        onEventItemClickListener: OnEventItemClickListener,
        onEventShareItemClickListener: OnEventShareItemClickListener,
        onEventAttendItemClickListener: OnEventAttendItemClickListener,
        onEventLocationClickListener: OnEventLocationClickListener
) : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
        onEventAttendItemClickListener, onEventLocationClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event_substance, parent, false)
        // The row click listener is not passed here, because the base adapter sets it on itemView
        // at each bind.
        return EventSubstanceViewHolder(view, menuController, onEventShareItemClickListener,
                onEventAttendItemClickListener, onEventLocationClickListener)
    }
}
