/*
 * Single-file message variant that keeps the base styling, status and listeners and also shows the
 * message owner's avatar beside the bubble.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleFileMessageViewHolder(root: View, menuController: MenuController, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) :
        BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)
        // The avatar is loaded after super.bind, so the bubble, file name and status are already
        // set; a placeholder drawable resource is passed along with the owner's imageName.
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName,
                R.drawable.placeholder_user_image, userLogo)
    }
}
