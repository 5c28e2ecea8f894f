/*
 * Builds the opening chat message for a product. The text is the product name, the given formatted
 * price, a platform line separator and then the product's simple description. At most one
 * attachment is added, taken from the product's first file and shaped by that file's
 * typeOfAttachment code. If there is no first file, or the code is neither 0 nor 1, the message
 * has no attachment.
 */
package com.ralvevex.app7548.fragment.shop.productdetails

import android.content.Context
import com.ralvevex.app7548.model.chat.ChatInitialMessage
import com.ralvevex.app7548.model.file.geekFile.typeOfAttachment
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.shop.productdetails.product.firstFile
import com.ralvevex.app7548.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {

    fun build(context: Context, product: ProductModel, currentFormattedPrice: String): ChatInitialMessage {
        val productTitle = product.name
        // The price is inserted exactly as the caller formatted it and is not read from the
        // product. For example, "Mug" with "$5.00" gives "Mug $5.00", then a new line, then the
        // description.
        val messageText = "$productTitle $currentFormattedPrice${System.getProperty("line.separator")}${product.simpleDescription(context)}"
        return ChatInitialMessage(messageText).apply {
            product.firstFile()?.let { file ->
                when (file.typeOfAttachment()) {
                    0 -> {
                        val attachment = ServerAttachment().apply {
                            type = 0
                            fileName = file.imageName
                            displayName = "$productTitle.jpg"
                        }
                        this.attachment = attachment
                    }
                    1 -> {
                        // In the code 1 case, imageName becomes the thumbnail and videoName
                        // becomes the fileName. The display name gets an .mp4 suffix instead of
                        // .jpg.
                        val attachment = ServerAttachment().apply {
                            type = 1
                            displayName = "$productTitle.mp4"
                            thumbnail = file.imageName
                            fileName = file.videoName
                        }
                        this.attachment = attachment
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
