/*
 * Binds a chat message whose first attachment is an image into a list row. The row shows the
 * owner's picture, the attachment image and the creation time, and it handles taps on both
 * pictures. Views are found once in the constructor and kept in protected fields so subclasses can
 * restyle them. Subclasses override bind and must call this version, which runs each time the row
 * is bound.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleimage

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.MemberType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7548.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleImageMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {
    protected val userLogo: ImageView
    protected val imageView: SelectableRoundedImageView
    protected val messageDate: TextView

    init {
        this.userLogo = root.findViewById(R.id.user_logo)
        this.imageView = root.findViewById(R.id.image_message)
        this.messageDate = root.findViewById(R.id.message_date)
    }

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)
        menuController.imageDownloader.downloadArtyGeekImage(model.getFirstAttachment()?.fileName, R.drawable.image_placeholder, imageView)
        messageDate.text = getDefaultTime(model.createdOn)
        // Listeners are set again on every bind, so a recycled holder's handlers refer to the
        // message it now shows, not one bound earlier.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val user = model.owner
            // Only CLIENT owners open a profile; a tap on any other owner's logo does nothing.
            if (user.memberType === MemberType.CLIENT) {
                menuController.navigationController.goProfile(user.id)
            }
        }
        imageView.setOnClickListener { menuController.navigationController.goImageFullScreen(imageView, model.getFirstAttachment()?.fileName) }
    }
}
