/*
 * Shows an event feed post in the blueberry layout, adding start-time and location text views and
 * a brand-coloured details button. init finds the two extra views and bindModel fills them after
 * the base bind, so init has to run first. The blueberry placeholder drawable is supplied for the
 * base class to use.
 */
package com.ralvevex.app7548.view.feed.blueberry

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.getDefaultDate
import com.ralvevex.app7548.util.stylefactory.borderedButtonBg
import com.ralvevex.app7548.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7548.view.feed.BaseFeedEventView

class BlueberryFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedEventView(context, attrs, defStyleAttr) {

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    private lateinit var timeView: TextView
    private lateinit var placeView: TextView

    override fun getLayoutId() = R.layout.feed_event_blueberry_layout

    override fun init() {
        super.init()
        timeView = findViewById(R.id.time) as TextView
        placeView = findViewById(R.id.place) as TextView
    }

    /**
     * Base binding runs first, then the extra fields are filled from the same model.
     */
    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        // An event item must carry an eventModel; a feed item without one throws here.
        val eventModel = model.eventModel!!
        // The start date is formatted by getDefaultDate, and the address is read straight from
        // location.
        timeView.text = getDefaultDate(eventModel.startDate)
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        val brandColor = menuController.getBrandColor()
        detailsButton.background = borderedButtonBg(detailsButton.resources, brandColor)
        detailsButton.setTextColor(borderedButtonTextColor(brandColor))
    }
}
