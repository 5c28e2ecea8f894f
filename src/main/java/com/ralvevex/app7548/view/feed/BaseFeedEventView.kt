/*
 * Base for feed rows that show an event. init() looks up the photo, description, details button
 * and location views after calling super. bindModel first has the subclass set up the details
 * button, then fills the views from the model's eventModel and wires three clicks through the
 * navigation controller or MapActivity: event details, the event location on a map, or the feed's
 * first file full screen. Subclasses supply the placeholder image and the details button setup.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.maps.MapActivity
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.extension.model.feed.firstFileName

abstract class BaseFeedEventView : BaseFeedView {

    protected lateinit var imageView: ImageView
    protected lateinit var descriptionView: TextView
    protected lateinit var detailsButton: TextView
    protected lateinit var locationView: View

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    override fun init() {
        super.init()
        imageView = findViewById(R.id.photo)
        descriptionView = findViewById(R.id.event_description)
        detailsButton = findViewById(R.id.details_button)
        locationView = findViewById<View>(R.id.location)
    }

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        initDetailsButton()

        // This assumes the feed item carries an eventModel, and a null here throws, so only event
        // items should be bound to this view.
        val eventModel = model.eventModel!!
        descriptionView.text = eventModel.description

        // With no image, the placeholder is shown whole with FIT_CENTER. A real image fills and
        // crops the frame instead.
        imageView.scaleType = if (eventModel.image.isNullOrEmpty()) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            ImageView.ScaleType.CENTER_CROP
        }

        menuController.imageDownloader.downloadArtyGeekImage(eventModel.image, getPlaceholderId(), imageView)

        // Listeners are replaced on every bind. Each captures this bind's eventModel, so a
        // recycled row opens the event it now shows rather than an earlier one.
        detailsButton.setOnClickListener {
            menuController.navigationController.goEventDetails(eventModel.id)
        }
        locationView.setOnClickListener {
            MapActivity.start(context, eventModel.location, 1)
        }
        imageView.setOnClickListener {
            // This reads feedModel's first file at tap time, not eventModel.image. An empty or
            // null name makes the tap do nothing.
            if (!feedModel.firstFileName().isNullOrEmpty()) {
                menuController.navigationController.goImageFullScreen(imageView, feedModel.firstFileName())
            }
        }
    }

    protected abstract fun getPlaceholderId(): Int

    abstract fun initDetailsButton()
}
