/*
 * Extends the base location row with a map image and a remove button. bind runs the base setup
 * first and then tints the container. It loads a map image only when the message has a location.
 * setListeners adds the remove action on top of the base container and retry listeners.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.util.getGoogleMapLink
import com.ralvevex.app7548.util.extension.android.colorizeDrawable

class BlueberryMyLocationMessageViewHolder(root: View,
                                            menuController: MenuController,
                                            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
                                            : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val mapIv: ImageView
    private val removeMessageButton: View


    init {
        mapIv = root.findViewById(R.id.my_location_msg_map)
        removeMessageButton = root.findViewById(R.id.remove_message_button)
    }


    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // This runs after super.bind, so the tint applies to whatever background the base setup
        // left on the container.
        colorizeDrawable(messageContainer.background, menuController.brandColor)

        val location = model.location
        // With no location nothing is downloaded, and mapIv keeps its current image.
        if (location != null) {
            // The link is built from the message's location, and the image downloader loads it
            // into mapIv, showing the placeholder while it loads.
            val googleMapLink = location.getGoogleMapLink()
            menuController.imageDownloader.downloadSimpleImage(googleMapLink, R.drawable.image_placeholder, mapIv)
        }
    }


    override fun setListeners(chatMessage: ChatMessage) {
        super.setListeners(chatMessage)

        removeMessageButton.setOnClickListener {
            // adapterPosition is read when the button is clicked, not when the row is bound, so it
            // reflects the row's position at that moment.
            onMessageItemClicked.removeMessage(chatMessage, adapterPosition)
        }
    }

}
