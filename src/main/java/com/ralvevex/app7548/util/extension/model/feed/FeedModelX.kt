/*
 * Classifies a FeedModel into one of the integer view codes below and pulls display fields from
 * it: the owner, the first attachment and a description. The type() function tests its cases in a
 * fixed order. The login restriction comes first, then the remote view type (coupon, booking,
 * event, product), then the count and kind of attachments, with text-only as the fallback. The
 * descriptionByType() function takes its text from the sub-model that matches feedViewType and
 * gives an empty string when that text is missing.
 */
package com.ralvevex.app7548.util.extension.model.feed

import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.file.ServerAttachmentType
import com.ralvevex.app7548.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7548.util.extension.notNullNorEmpty
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty

/**
 * These are the codes returned by type(), and TYPE_POST_UNAVAILABLE outranks every other case.
 */
const val TYPE_TEXT_ONLY = 0
const val TYPE_IMAGE = 1
const val TYPE_VIDEO = 2
const val TYPE_MULTIPLE = 3
const val TYPE_PRODUCT_IMAGE = 4
const val TYPE_PRODUCT_VIDEO = 5
const val TYPE_POST_UNAVAILABLE = 6
const val TYPE_YOUTUBE = 7
const val TYPE_BOOKING = 8
const val TYPE_EVENT = 9
const val TYPE_COUPON = 10
const val TYPE_YOUKU = 11

/**
 * True only when attachments holds exactly one item and that item is a VIDEO; null, empty or
 * multi-item lists give false.
 */
fun FeedModel.isSingleVideo() = attachments
        .takeIfNotNullNorEmpty()
        ?.takeIf { it.size == 1 }
        ?.first()?.type == ServerAttachmentType.VIDEO

// Owner type 1 is a client
fun FeedModel.isClient() = ownerType == 1

fun FeedModel.firstAttachment() = attachments?.firstOrNull()
fun FeedModel.firstThumbnail() = firstAttachment()?.thumbnail
fun FeedModel.firstFileName() = firstAttachment()?.fileName
fun FeedModel.firstMediaSize() = firstAttachment()?.mediaSize

fun FeedModel.userId() = feedOwner?.id()
/**
 * Falls back to "Unknown" when the owner is missing or its name is null or empty.
 */
fun FeedModel.userName() = feedOwner?.userName().takeIfNotNullNorEmpty() ?: "Unknown"
fun FeedModel.userImageName() = feedOwner?.imageName().takeIfNotNullNorEmpty()

/**
 * Unknown view types use the post's own description, the same as COMMON.
 */
fun FeedModel.descriptionByType(): String {
    return when (feedViewType) {
        RemoteFeedViewType.EVENT -> eventModel?.description ?: ""
        RemoteFeedViewType.PRODUCT -> productModel?.descriptions?.firstOrNull()?.text ?: ""
        RemoteFeedViewType.BOOKING -> booking?.description ?: ""
        RemoteFeedViewType.COUPON -> couponFeed?.description ?: ""
        RemoteFeedViewType.COMMON -> description ?: ""
        else -> description ?: ""
    }
}

/**
 * Example: a post with isOnlyForLoggedUsers seen by a logged-out user gives 6 whatever its
 * content, while a logged-in user seeing a COMMON post with two attachments gets TYPE_MULTIPLE
 * (3).
 */
fun FeedModel.type(isUserLogged: Boolean) = when {
    isOnlyForLoggedUsers && !isUserLogged -> TYPE_POST_UNAVAILABLE
    feedViewType == RemoteFeedViewType.COUPON -> TYPE_COUPON
    feedViewType == RemoteFeedViewType.BOOKING -> TYPE_BOOKING
    feedViewType == RemoteFeedViewType.EVENT -> TYPE_EVENT
    // A product counts as video only when its first file is a VIDEO, and a product with no files
    // counts as image.
    feedViewType == RemoteFeedViewType.PRODUCT -> if (!productModel!!.files.isEmptyOrNullCollection() &&
            productModel!!.files?.first()?.type == ServerAttachmentType.VIDEO) TYPE_PRODUCT_VIDEO else TYPE_PRODUCT_IMAGE
    // A single attachment maps by its type, and any type other than video, YouTube or Youku counts
    // as an image.
    attachments.notNullNorEmpty() -> if (attachments!!.size == 1) when (attachments!!.first().type) {
        ServerAttachmentType.VIDEO -> TYPE_VIDEO
        ServerAttachmentType.YOUTUBE -> TYPE_YOUTUBE
        ServerAttachmentType.YOUKU -> TYPE_YOUKU
        else -> TYPE_IMAGE
    } else TYPE_MULTIPLE
    else -> TYPE_TEXT_ONLY
}
