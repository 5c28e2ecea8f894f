/*
 * Adds the message owner's avatar to the own-video row. The base bind first sets the flipper,
 * thumbnail, status and listeners, and then the owner's image is loaded into userLogo.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mysinglevideo

import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleVideoMessageViewHolder(
    root: View,
    menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(
        model: ChatMessage,
        messageBackgroundType: BackgroundType,
        isUploading: Boolean
    ) {
        super.bind(model, messageBackgroundType, isUploading)
        // Loading on every bind replaces a recycled row's previous avatar; the user placeholder is
        // used until the image is available.
        menuController.imageDownloader
                .downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)
    }

}
