/*
 * Shows one event's details in the "substance" style by overriding hooks of
 * BaseEventDetailsFragment. newInstance stores the event id in the arguments, and onViewCreated
 * sets up the custom toolbar before the base setup runs. The attend button has two looks: a filled
 * brand-gradient "attending" state and an outlined "attend" state. Both initViews and the
 * subscribe/unsubscribe success callbacks draw these looks through one shared helper. Taps on
 * share go to the presenter, and taps on the location open the map screen.
 */
package com.ralvevex.app7548.fragment.events.details

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.maps.MapActivity
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.preventMultipleClick
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceEventDetailsFragment : BaseEventDetailsFragment() {

    companion object {

        private val TAG = SubstanceEventDetailsFragment::class.java.name

        fun newInstance(eventId: Long) : SubstanceEventDetailsFragment {
            return SubstanceEventDetailsFragment().apply {
                // The id goes in the arguments bundle, so Android restores it when it re-creates
                // the fragment.
                arguments = Bundle().apply {
                    putLong("EXTRA_EVENT_ID", eventId)
                }
            }
        }
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val share              by view<ImageView>(R.id.share)

    override fun getLayoutRes() = R.layout.fragment_event_details_substance

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs before super.onViewCreated, so the substance toolbar is ready before the base
        // class sets up its views.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    @SuppressLint("SetTextI18n")
    override fun fillData(event: Event) {
        super.fillData(event)

        // Puts the short date before the address, so a start date on March 5 gives "Mar 05, "
        // followed by the address.
        locationView.text = event.startDate.toString("MMM dd") + ", " + event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)

        // The subscription flag picks the starting state, using the same arguments as
        // onSubscribeSuccess and onUnSubscribeSuccess, so the look matches after a toggle.
        if (event.isSubscribed) {
            initContainerAttend(
                    substanceButtonBg(resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attended,
                    R.string.ATTENDING,
                    Color.WHITE)
        } else {
            initContainerAttend(
                    substanceButtonStrokeBg(resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attend,
                    R.string.ATTEND,
                    ContextCompat.getColor(context!!, R.color.text_primary_substance))
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)

        // The click handler captures the event passed to setListeners, so a share always sends
        // that event.
        share.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(share)

            presenter.shareEvent(this, event)
        }

        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(locationView)

            MapActivity.start(context, event.location, 1)
        }
    }

    /**
     * Sets the background, icon, label and text color together, so changing state never leaves
     * parts of the previous look behind.
     */
    private fun initContainerAttend(bgContainerAttend: StateListDrawable, @DrawableRes attendIcon: Int,
                                    @StringRes attendText: Int, attendColor: Int) {
        containerAttend.background = bgContainerAttend
        attendIconView.setImageDrawable(ContextCompat.getDrawable(context!!, attendIcon))

        // Resolves the string from the text view's own context.
        attendTextView.text = attendTextView.context.getString(attendText)
        attendTextView.setTextColor(attendColor)
    }

    /**
     * Switches the button to the filled "attending" look once a subscribe request succeeds.
     */
    override fun onSubscribeSuccess() {
        initContainerAttend(
                substanceButtonBg(resources, menuController.brandGradient),
                R.drawable.ic_event_substance_attended,
                R.string.ATTENDING,
                Color.WHITE)
    }

    /**
     * Switches the button back to the outlined "attend" look once an unsubscribe request succeeds.
     */
    override fun onUnSubscribeSuccess() {
        initContainerAttend(
                bgContainerAttend = substanceButtonStrokeBg(resources, menuController.brandGradient),
                attendIcon        = R.drawable.ic_event_substance_attend,
                attendText        = R.string.ATTEND,
                attendColor       = ContextCompat.getColor(context!!, R.color.text_primary_substance))
    }
}
