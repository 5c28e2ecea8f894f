/*
 * Extends the own-video row with a remove button, a disabled swipe layout and a typed image
 * background. bind lets the base fill the shared views first, then turns off swiping and applies
 * the background for the given type. The remove listener is added in the setListeners override,
 * which the base bind reaches through virtual dispatch.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mysinglevideo

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleVideoMessageViewHolder(
    root: View,
    menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeButton = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(
        model: ChatMessage,
        messageBackgroundType: BackgroundType,
        isUploading: Boolean
    ) {
        super.bind(model, messageBackgroundType, isUploading)
        // Swipe is turned off on every bind, so a recycled row never keeps swiping enabled.
        swipeLayout.isSwipeEnabled = false
        setupImageMsgBackground(menuController, messageImageView, messageBackgroundType, true)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)

        removeButton.setOnClickListener {
            // adapterPosition is read when the button is clicked, not at bind time, so removal
            // uses the row's current position.
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }

}
