/*
 * Shows an event's details in the blueberry style on top of BaseEventDetailsFragment. It adds a
 * date row, a share row and a location row, and paints the attend button in the menu's brand
 * color. It overrides the base hooks: fillData writes text, initViews styles the attend button
 * from event.isSubscribed, and setListeners wires the share and map rows. The presenter's
 * subscribe and unsubscribe callbacks reapply the same two looks through initAttendTextView.
 */
package com.ralvevex.app7548.fragment.events.details

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.maps.MapActivity
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.util.getDefaultDate
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.preventMultipleClick
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.view

import timber.log.Timber

class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {
    private val statusBar: View by view(R.id.status_bar)

    private val dateView: TextView by view(R.id.date)
    private val containerShare: LinearLayout by view(R.id.container_share)
    private val containerLocation: LinearLayout by view(R.id.container_location)

    override fun getLayoutRes() = R.layout.fragment_event_details_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar and status bar are styled first, and the base class's onViewCreated runs
        // only after that.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun fillData(event: Event) {
        super.fillData(event)

        // The start date is formatted by getDefaultDate. locationView comes from the base class
        // and shows only the address, not the coordinates.
        dateView.text = getDefaultDate(event.startDate)
        locationView.text = event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)

        val brandColor = menuController.brandColor

        containerAttend.colorizeBackgroundStroke(brandColor)

        // A subscribed event gets a brand-filled button with white text. Otherwise the button has
        // a white fill with brand-colored text. The stroke is brand-colored in both cases.
        if (event.isSubscribed) {
            initAttendTextView(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)

            // The tint must come after initAttendTextView, because that call replaces the
            // drawable. The attended icon is left untinted.
            val drawable = attendIconView.drawable
            drawable.colorizeDrawable(brandColor)
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)

        containerShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Timber.d("onShareClicked")
                // preventMultipleClick is called on the row before the share request goes to the
                // presenter.
                containerShare.preventMultipleClick()
                presenter.shareEvent(this@BlueberryEventDetailsFragment, event)
            }
        })
        containerLocation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Timber.d("onLocationClicked")
                containerLocation.preventMultipleClick()
                // Opens the map for the event's location, passing the literal 1.
                MapActivity.start(context, event.location, 1)
            }
        })
    }

    /**
     * Sets the background fill, icon, label and text color together, so both attend looks stay
     * consistent. The context!! call throws if the fragment is detached.
     */
    private fun initAttendTextView(containerAttendColor: Int,
                                   @DrawableRes drawableRes: Int,
                                   @StringRes textRes: Int,
                                   textColor: Int) {
        containerAttend.colorizeBackgroundShape(containerAttendColor)
        attendIconView.setImageDrawable(ContextCompat.getDrawable(context!!, drawableRes))
        attendTextView.text = attendTextView.context.getString(textRes)

        attendTextView.setTextColor(textColor)
    }

    /**
     * Reapplies the subscribed look from initViews without reloading the event.
     */
    override fun onSubscribeSuccess() {
        initAttendTextView(menuController.brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
    }

    /**
     * Reapplies the unsubscribed look, including the brand tint on the new icon.
     */
    override fun onUnSubscribeSuccess() {
        val brandColor = menuController.brandColor
        initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)

        val drawable = attendIconView.drawable
        drawable.colorizeDrawable(brandColor)
    }

    companion object {
        /**
         * The id is stored in the arguments under "EXTRA_EVENT_ID", so it survives re-creation.
         * Code that reads it back must use the same key.
         */
        fun newInstance(eventId: Long): BlueberryEventDetailsFragment {
            val fragment = BlueberryEventDetailsFragment()
            val args = Bundle()
            args.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = args
            return fragment
        }
    }
}
