package com.ralvevex.app7548.model.feed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvevex.app7548.model.OpenGraph
import com.ralvevex.app7548.model.Owner
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.model.shop.coupon.CouponFeed
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.extension.model.feed.*
import kotlinx.android.parcel.Parcelize

/**
 * A post of the news feed, read by Gson under these field names. feedViewType takes the
 * RemoteFeedViewType codes; ownerType 1 is a client. Only the post with a matching view type
 * carries productModel, eventModel, booking or couponFeed. isEdited, title, status, updatedOn,
 * link, productId, eventId, appointmentId, sourceId and couponCode are kept as sent; no screen
 * reads them.
 */
@Parcelize
data class FeedModel(
        @SerializedName("id") val id: Int,
        @SerializedName("createdOn") val createdOn: Long,
        @SerializedName("isOnlyForLoggedUsers") val isOnlyForLoggedUsers: Boolean,
        @SerializedName("isEdited") val isEdited: Boolean,
        @SerializedName("title") val title: String?,
        @SerializedName("status") val status: Int,
        @SerializedName("updatedOn") val updatedOn: Long,
        @SerializedName("link") val link: String?,
        @SerializedName("productId") val productId: Int?,
        @SerializedName("eventId") val eventId: Long?,
        @SerializedName("description") var description: String?,
        @SerializedName("appointmentId") val appointmentId: Int?,
        @SerializedName("sourceId") val sourceId: Int,
        @SerializedName("ownerType") val ownerType: Int,
        @SerializedName("isFixed") val isFixed: Boolean,
        @SerializedName("feedOwner") val feedOwner: Owner?,
        @SerializedName("isLiked") var isLiked: Boolean,
        @SerializedName("likesCount") var likesCount: Int,
        @SerializedName("commentsCount") var commentsCount: Int,
        @SerializedName("feedViewType") val feedViewType: Int,
        @SerializedName("couponCode") val couponCode: String?,
        @SerializedName("attachments") var attachments: List<ServerAttachment>?,
        @SerializedName("openGraph") val openGraph: OpenGraph?,
        @SerializedName("productModel") val productModel: ProductModel?,
        @SerializedName("eventModel") val eventModel: Event?,
        @SerializedName("booking") val booking: NewsPostBooking?,
        @SerializedName("couponFeed") val couponFeed: CouponFeed?
) : Parcelable {

    /**
     * The row kinds that type(isUserLogged) returns.
     */
    object FeedType {
        const val TEXT_ONLY = TYPE_TEXT_ONLY
        const val IMAGE = TYPE_IMAGE
        const val VIDEO = TYPE_VIDEO
        const val MULTIPLE = TYPE_MULTIPLE
        const val PRODUCT_IMAGE = TYPE_PRODUCT_IMAGE
        const val PRODUCT_VIDEO = TYPE_PRODUCT_VIDEO
        const val UNAVAILABLE = TYPE_POST_UNAVAILABLE
        const val YOUTUBE = TYPE_YOUTUBE
        const val BOOKING = TYPE_BOOKING
        const val EVENT = TYPE_EVENT
        const val COUPON = TYPE_COUPON
        const val YOUKU = TYPE_YOUKU
    }
}
