/*
 * Extends the base location row with the sender's avatar and a tinted location icon. Both are
 * refreshed on every bind, after the base fields are filled.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.util.extension.android.colorizeDrawable

class SubstanceMyLocationMessageViewHolder(root: View,
                                            menuController: MenuController,
                                            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
                                            : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView
    private val locationIcon: ImageView


    init {
        userLogo = root.findViewById(R.id.user_logo)
        locationIcon = root.findViewById(R.id.location_icon)
    }


    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        val imageDownloader = menuController.imageDownloader
        // Loads the owner's image into userLogo, with the user placeholder as the fallback
        // drawable.
        imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)

        // The icon's current drawable is recoloured with the brand colour on each bind.
        colorizeDrawable(locationIcon.drawable, menuController.brandColor)
    }

}
