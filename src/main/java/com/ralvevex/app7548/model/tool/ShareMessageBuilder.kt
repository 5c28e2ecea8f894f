/*
 * Builds plain-text share messages for products, galleries and events from localised string
 * resources, joined with the system line separator. Product and event links come from ShareConfig
 * patterns. When a replaceable key is set, every occurrence of it in the pattern is replaced by
 * the item id. Without a key, the generic app link is used instead.
 */
package com.ralvevex.app7548.model.tool

import android.content.Context
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.model.settings.ShareConfig
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.shop.productdetails.product.simpleDescription

object ShareMessageBuilder {

    /**
     * The message is the invitation naming the app, then the name and formatted price on one line,
     * the simple description, a blank line, the link and a trailing separator.
     */
    fun createShareProductMessage(context: Context, shareConfig: ShareConfig, product: ProductModel, formattedPrice: String): String {
        var message = context.getString(R.string.PRODUCT_SHARE_INVITATION, context.getString(R.string.app_name))
        message += System.getProperty("line.separator") + product.name + " "
        message += formattedPrice
        message += System.getProperty("line.separator")
        message += product.simpleDescription(context)
        message += System.getProperty("line.separator")
        message += System.getProperty("line.separator")
        message += getProductShareLink(shareConfig, product.id.toString())
        message += System.getProperty("line.separator")
        return message
    }

    private fun getProductShareLink(shareConfig: ShareConfig, productId: String): String {
        val key: String? = shareConfig.replaceableKey
        return if (key != null) {
            shareConfig.productPattern.replace(key, productId)
        } else {
            shareConfig.app
        }
    }

    fun createShareGalleryMessage(context: Context, shareUrl: String): String {
        var message = context.getString(R.string.GALLERY_SHARE_INVITATION, context.getString(R.string.app_name))
        message += System.getProperty("line.separator")
        message += System.getProperty("line.separator")
        message += shareUrl
        return message
    }

    /**
     * Unlike the product message, the event link is passed as the resource's format argument
     * instead of being appended.
     */
    fun createShareEventMessage(context: Context, shareConfig: ShareConfig, event: Event): String {
        var message = ""
        message += context.getString(R.string.EVENT_SHARE_INVITATION, getEventShareLink(shareConfig, event.id.toString()))
        return message
    }

    private fun getEventShareLink(shareConfig: ShareConfig, eventId: String): String {
        val key: String? = shareConfig.replaceableKey
        return if (key != null) {
            shareConfig.eventPattern.replace(key, eventId)
        } else {
            shareConfig.app
        }
    }

}
