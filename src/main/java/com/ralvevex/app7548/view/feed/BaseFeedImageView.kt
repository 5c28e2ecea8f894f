/*
 * Base for feed rows that show one photo with an expandable comment. The views are resolved lazily
 * through the view delegate, and the constructor sets ogiView and a photo click once. bindModel
 * passes the animated like view to the social options view, sets the comment, sizes the media
 * container and loads the first file into the photo.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.AnimatedLikeViewProvider
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.model.feed.firstFileName
import com.ralvevex.app7548.view.ExpandableTextView

abstract class BaseFeedImageView : BaseFeedView, AnimatedLikeViewProvider {

    private val commentView: ExpandableTextView by view(R.id.comment)
    private val photoView: ImageView by view(R.id.photo)
    override val animatedLikeView: ImageView by view(R.id.animated_like)

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        ogiView = findViewById(R.id.ogi_view)
        // The listener is set only once, in the constructor. It reads feedModel when tapped, so it
        // follows whichever item was bound last.
        photoView.setOnClickListener {
            menuController.navigationController.goImageFullScreen(photoView, feedModel.firstFileName())
        }
    }

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        socialOptionsView?.setAnimatedLikeView(animatedLikeView)

        commentView.setText(model.description)
        // mediaContainer must be non-null after super.bindModel, or this throws.
        adjustMediaContainerHeight(mediaContainer!!, model)

        menuController.imageDownloader.downloadArtyGeekImage(model.firstFileName(), R.drawable.image_placeholder, photoView)
        // This runs after setText, in the same order the multiple-attachment view uses.
        commentView.restoreExpand()
    }
}
