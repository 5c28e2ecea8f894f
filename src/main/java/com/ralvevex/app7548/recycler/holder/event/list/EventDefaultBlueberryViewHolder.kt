/*
 * Blueberry list row for an upcoming event, extending the finished-row holder with an attend
 * button. bind runs the finished-row binding, outlines the attend container in the brand colour,
 * styles it as attending or not, and shows it only for some subscription states. initListeners
 * adds a click that asks the attend listener to change the subscription.
 */
package com.ralvevex.app7548.recycler.holder.event.list

import android.graphics.Color
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.setVisible

import timber.log.Timber

class EventDefaultBlueberryViewHolder(itemView: View, menuController: MenuController,
        onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
        onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) :
        EventFinishedBlueberryViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val containerAttend = itemView.findViewById(R.id.container_attend) as LinearLayout
    private val attendIconView = itemView.findViewById(R.id.attend_icon) as ImageView
    private val attendTextView = itemView.findViewById(R.id.attend_text) as TextView
    
    override fun bind(event: Event) {
        super.bind(event)
        val brandColor = menuController.getBrandColor()
        containerAttend.colorizeBackgroundStroke(brandColor)
        // Subscribed events get a brand-filled shape with white text and the attended icon;
        // otherwise the shape is white with brand-coloured text and the attend icon.
        if (event.isSubscribed) {
            initViews(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // The tint must come after initViews, which replaces the icon's drawable; a tint
            // applied earlier would land on the old drawable.
            attendIconView.drawable.colorizeDrawable(brandColor)
        }
        // Visible only when canSubscribe and isSubscribed differ: canSubscribe true and not
        // subscribed shows it, canSubscribe false and subscribed shows it, both true or both false
        // hide it.
        containerAttend.setVisible((event.canSubscribe && !event.isSubscribed) || (!event.canSubscribe && event.isSubscribed))
    }

    /**
     * Applies fill colour, icon, text and text colour to the attend button together, so both
     * branches of bind style it the same way.
     */
    private fun initViews(attendShapeColor: Int, @DrawableRes attendIcon: Int, @StringRes attendText: Int, attendTextColor: Int) {
        containerAttend.colorizeBackgroundShape(attendShapeColor)
        attendIconView.setImageDrawable(ContextCompat.getDrawable(attendIconView.context, attendIcon))
        attendTextView.text = attendTextView.context.getString(attendText)
        attendTextView.setTextColor(attendTextColor)
    }
    
    override fun initListeners(event: Event) {
        super.initListeners(event)
        containerAttend.setOnClickListener {
            Timber.d("onAttendClicked")
            // Sends the event id with the negated subscription flag, the requested new state: a
            // subscribed event sends false.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, event.isSubscribed.not())
        }
    }

}
