/*
 * Extends the base event card with a start-date line and an address line. Init looks up the two
 * text views once, and each bind fills them from the model's eventModel after the base bind. The
 * details button gets a brand-gradient background in the initDetailsButton override.
 */
package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.getDefaultDate
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.feed.BaseFeedEventView

/**
 * Event feed item in the Substance style; it adds a time line and a place line to the base
 * content.
 */
class SubstanceFeedEventView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedEventView(context, attrs, defStyleAttr) {

    /**
     * Assigned in init; reading either field before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeView: TextView
    private lateinit var placeView: TextView

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_event_substance_layout

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.ic_substance_placeholder

    override fun init() {
        // The base init runs before the two lookups.
        super.init()
        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        // The !! throws a NullPointerException if this view is bound to a model whose eventModel
        // is null.
        val eventModel = model.eventModel!!
        // The date text comes from getDefaultDate, so its format is defined there.
        timeView.text = getDefaultDate(eventModel.startDate)
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        // Uses the same gradient background helper as the Substance coupon copy button.
        detailsButton.background = substanceButtonBg(detailsButton.resources, menuController.getBrandGradient())
    }

}
