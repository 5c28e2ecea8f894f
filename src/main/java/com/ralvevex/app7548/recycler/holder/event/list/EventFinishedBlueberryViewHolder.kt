/*
 * Blueberry list row for a finished event, and parent of the default row. bind adds the
 * description, a formatted start date and the location address to the base binding, and
 * initListeners wires the share and location containers to the adapter's listeners, each receiving
 * the whole event.
 */
package com.ralvevex.app7548.recycler.holder.event.list

import android.support.annotation.CallSuper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7548.util.preventMultipleClick
import com.ralvevex.app7548.util.getDefaultDate

import timber.log.Timber

open class EventFinishedBlueberryViewHolder(itemView: View, menuController: MenuController,
        onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) :
        BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val descriptionView = itemView.findViewById(R.id.description) as TextView
    private val dateView = itemView.findViewById(R.id.date) as TextView
    private val shareContainer = itemView.findViewById(R.id.container_share) as LinearLayout
    private val locationContainer = itemView.findViewById(R.id.container_location) as LinearLayout
    
    /**
     * CallSuper obliges the default holder to call this bind, so its rows keep the description,
     * date and location.
     */
    @CallSuper
    override fun bind(event: Event) {
        super.bind(event)
        descriptionView.text = event.description
        dateView.text = getDefaultDate(event.startDate)
        // locationView belongs to the base class and is filled here, not in the base bind.
        locationView.text = event.location.address
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        shareContainer.setOnClickListener {
            Timber.d("onShareClicked")
            // Each tap calls preventMultipleClick on the container before the share listener is
            // notified.
            preventMultipleClick(shareContainer)
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        locationContainer.setOnClickListener {
            Timber.d("onLocationClicked")
            // The location tap follows the same order: preventMultipleClick on its container, then
            // the location listener.
            preventMultipleClick(locationContainer)
            onEventLocationClickListener.onEventLocationClick(event)
        }
    }

}
