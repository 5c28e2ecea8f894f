/*
 * Extends the shared location binding with a static map picture. After super.bind styles the
 * bubble, the bubble is tinted with the template's colour, and the map URL built from the location
 * is loaded into mapIv.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.getGoogleMapLink

/**
 * Location message from another member with a map image of the place.
 */
class BlueberrySomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val mapIv: ImageView = root.findViewById(R.id.my_location_msg_map)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Tints the background that super.bind has just set.
        colorizeDrawable(messageContainer.background,
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))

        val location = model.location
        // No map is requested for a message without a location, since the link is built from its
        // coordinates.
        if (location != null) {
            menuController.imageDownloader.downloadSimpleImage(location.getGoogleMapLink(), R.drawable.image_placeholder, mapIv)
        }
    }
}
