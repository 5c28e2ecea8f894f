/*
 * Sets a media container's height from the size of the first media item. The 400 dp default is
 * replaced by screen width times height over width when both sizes are non-zero. The result is
 * written, with full width, into the container's LinearLayout params.
 */
package com.ralvevex.app7548.view.feed

import android.view.View
import android.widget.LinearLayout
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.dp2px
import com.ralvevex.app7548.util.extension.model.feed.firstMediaSize

fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    val resources = mediaContainer.resources
    val screenWidthPx = resources.displayMetrics.widthPixels

    var mediaHeightPx = dp2px(resources, DEFAULT_MEDIA_CONTAINER_HEIGHT_DP)

    feedModel.firstMediaSize()?.let {
        val sourceWidth = it.width()
        val sourceHeight = it.height()

        // A zero side would divide by zero, so the default height stays.
        if (sourceWidth != 0 && sourceHeight != 0) {
            if (sourceHeight > sourceWidth) {
                // On a 1080 px screen, 1080x1920 gives scale 1.78 and height 1920, while 1920x1080
                // takes the landscape branch and gives 1080 / 1.78 = 607.
                val scale = sourceHeight / sourceWidth.toFloat()
                // Portrait
                // x = screenWidthPx * scale
                mediaHeightPx = (screenWidthPx * scale).toInt()
            } else {
                // Landscape
                // x * scale = screenWidthPx
                val scale = sourceWidth / sourceHeight.toFloat()
                mediaHeightPx = (screenWidthPx / scale).toInt()
            }
        }
    }

    val layoutParams = mediaContainer.layoutParams as LinearLayout.LayoutParams
    layoutParams.run {
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = mediaHeightPx
    }
    mediaContainer.layoutParams = layoutParams
}
private val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400
