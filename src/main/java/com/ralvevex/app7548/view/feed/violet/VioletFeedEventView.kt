/*
 * Violet event card. Init finds the time and place text views, each bind fills them with the
 * formatted start date and the location's address after the base bind, and the details button
 * takes the brand gradient. Unlike the Substance event card, it uses the shared image_placeholder
 * drawable.
 */
package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.getDefaultDate
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.feed.BaseFeedEventView

/**
 * Violet event card; it adds a time line and a place line to the base content.
 */
class VioletFeedEventView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedEventView(context, attrs, defStyle) {

    /**
     * Assigned in init; reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeView: TextView
    private lateinit var placeView: TextView

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.image_placeholder

    override fun getLayoutId() = R.layout.feed_event_violet_layout

    override fun init() {
        super.init()
        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        // The !! throws a NullPointerException when an item without an eventModel is bound to this
        // view.
        val eventModel = model.eventModel!!
        timeView.text = getDefaultDate(eventModel.startDate)
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        // Uses the same gradient background helper as the other violet buttons.
        detailsButton.background = substanceButtonBg(detailsButton.resources, menuController.getBrandGradient())
    }
}
