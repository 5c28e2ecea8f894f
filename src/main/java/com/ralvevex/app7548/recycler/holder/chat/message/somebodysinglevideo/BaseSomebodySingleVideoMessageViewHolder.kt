/*
 * Binds a chat message whose first attachment is a video into a list row. The row shows the
 * owner's picture, a video thumbnail and the creation time, and it handles taps on both pictures.
 * Views are found once in the constructor and kept in protected fields. Subclasses override bind
 * to restyle them and must call this version.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodysinglevideo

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

abstract class BaseSomebodySingleVideoMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {
    protected val userLogo: ImageView
    protected val videoContainer: View
    protected val imageMessage: SelectableRoundedImageView
    protected val messageDate: TextView

    init {
        this.userLogo = root.findViewById(R.id.user_logo)
        // Subclasses may restyle this container; the base binding does not change it.
        this.videoContainer = root.findViewById(R.id.preview_placeholder)
        this.imageMessage = root.findViewById(R.id.image_message)
        this.messageDate = root.findViewById(R.id.message_date)
    }

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)
        // The thumbnail is loaded as the preview, not the video file. If getFirstAttachment
        // returns null, null is passed along with the placeholder.
        menuController.imageDownloader.downloadArtyGeekImage(model.getFirstAttachment()?.thumbnail, R.drawable.image_placeholder, imageMessage)
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val user = model.owner
            if (user.memberType === MemberType.CLIENT) {
                menuController.navigationController.goProfile(user.id)
            }
        }
        imageMessage.setOnClickListener {
            // The attachment is read at tap time, and both its thumbnail and its file name go to
            // the full-screen video screen.
            val attachment = model.getFirstAttachment()
            menuController.navigationController.goVideoFullScreen(imageMessage, attachment?.thumbnail, attachment?.fileName)
        }
    }
}
