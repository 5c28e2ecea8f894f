/*
 * Gives the comments screen one like and share interface over either a feed item or an album file.
 * Like changes are shown at once and adjusted locally while the presenter sends the request.
 */
package com.ralvevex.app7548.fragment.comments

import android.support.v4.app.Fragment
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.gallery.AlbumFile

class LikableAndSharableViewModel(private val feedModel: FeedModel? = null,
                                  private val albumFile: AlbumFile? = null,
                                  private val presenter: CommentsContract.Presenter,
                                  private val fragment: Fragment) {

    // Local adjustment applied on top of the model's like count after toggling
    private var likesOffset = 0

    /**
     * Prefers the feed model. If both models are null, the assertion throws here at construction.
     */
    val id: Int = feedModel?.id ?: albumFile!!.id

    var liked: Boolean
        get() = feedModel?.isLiked ?: albumFile!!.isLiked
        set(like) {
            feedModel?.isLiked = like
            albumFile?.setIsLiked(like)

            // The request is sent and the offset changes without waiting for the result. A failure
            // does not reverse them here.
            presenter.requestToggleLike(id)
            if (like) {
                ++likesOffset
            } else {
                --likesOffset
            }
        }

    fun getLikesCount(): Int {
        // For example, a stored count of 10 after one like reads 11.
        return (feedModel?.likesCount ?: albumFile!!.amountOfLikes) + likesOffset
    }

    fun share() {
        when {
            feedModel != null -> presenter.shareFeedItem(fragment, feedModel)
            albumFile != null -> presenter.shareGalleryItem(fragment, albumFile)
            else -> throw IllegalStateException("One of those options should be non null")
        }
    }
}
