/*
 * Renders one event row in a list. After the base holder fills the shared fields, bind replaces
 * the location text with a date-plus-address line and styles the attend button from the
 * subscription state. It then shows either that button or the finished marker, depending on the
 * event's dates. initListeners forwards share, location and attend clicks to the adapter
 * callbacks. The attend click asks for the opposite of the current subscription state, so the
 * receiver toggles it.
 */
package com.ralvevex.app7548.recycler.holder.event.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.support.annotation.ColorInt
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
import com.ralvevex.app7548.util.preventMultipleClick
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.util.stylefactory.substanceButtonStrokeBg

import org.joda.time.LocalDateTime

import timber.log.Timber

class EventSubstanceViewHolder(itemView: View,
                               menuController: MenuController,
                               onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                               private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                               onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) :
        BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    /**
     * All four views are looked up once per holder and reused for every event bound to it.
     */
    private val share = itemView.findViewById<ImageView>(R.id.share)
    private val containerAttend = itemView.findViewById<LinearLayout>(R.id.container_attend)
    private val attendIconView = itemView.findViewById<ImageView>(R.id.attend_icon)
    private val attendTextView = itemView.findViewById<TextView>(R.id.attend_text)

    /**
     * The lint suppression covers the concatenated location text built below.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(event: Event) {
        super.bind(event)

        // This overwrites whatever super.bind put in locationView. With the "MMM dd" pattern, a
        // start on March 5 gives "Mar 05, " followed by the address.
        locationView.text = event.startDate.toString("MMM dd") + ", " + event.location.address

        // Subscribed events get the filled brand-gradient background, the attended icon and white
        // text. Others get the stroke-only background and the primary substance text color. Both
        // branches set every styled property, so a recycled holder keeps nothing from its previous
        // event.
        if (event.isSubscribed) {
            initViews(substanceButtonBg(itemView.resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attended,
                    R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(substanceButtonStrokeBg(itemView.resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attend,
                    R.string.ATTEND, ContextCompat.getColor(itemView.context, R.color.text_primary_substance))
        }

        // && binds tighter than ||. An event is finished if its end date has passed. With no end
        // date, it counts as finished one day after it started: a start at 10:00 Monday is
        // finished after 10:00 Tuesday.
        val finished = event.endDate?.isBefore(LocalDateTime.now()) == true
                || event.endDate == null && event.startDate.plusDays(1).isBefore(LocalDateTime.now())
        // The button shows only when canSubscribe and isSubscribed differ and the event is not
        // finished. If both are true, or both false, it stays hidden.
        containerAttend.setVisible((event.canSubscribe && !event.isSubscribed || !event.canSubscribe && event.isSubscribed) && !finished)
        // containerFinished is inherited from the base holder and is shown exactly when the attend
        // logic above treats the event as finished.
        containerFinished.setVisible(finished)
    }

    /**
     * Applies the background, icon, label and text color chosen in bind in a single step.
     */
    private fun initViews(bgContainerAttend: StateListDrawable, @DrawableRes attendIcon: Int, @StringRes attendText: Int, @ColorInt attendColor: Int) {
        containerAttend.background = bgContainerAttend
        attendIconView.setImageDrawable(ContextCompat.getDrawable(attendIconView.context, attendIcon))
        attendTextView.text = attendTextView.context.getString(attendText)
        attendTextView.setTextColor(attendColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        share.setOnClickListener {
            Timber.d("onShareClicked")
            // Share and location clicks are throttled with preventMultipleClick before they are
            // dispatched; the attend click below is not.
            share.preventMultipleClick()
            onEventShareItemClickListener.onEventShareItemClick(event)
        }
        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            locationView.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }
        containerAttend.setOnClickListener {
            Timber.d("onAttendClicked")
            // The flag is read from the event captured when the listener was set, so it reflects
            // the state at bind time.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
