/*
 * Extends the base text row with a swipe layout and an edit button, and tints the bubble with the
 * brand colour after the base bind. The edit action closes the swipe before it reports the edit.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mymessage

import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyMessageViewHolder(root: View,
                                    menuController: MenuController,
                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
                                    : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout
    private val editMessageButton: View


    init {
        swipeLayout = root.findViewById(R.id.swipeLayout)
        editMessageButton = root.findViewById(R.id.edit_message_button)
    }


    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        // The tint runs after super.bind, so it colours the background that the base setup placed
        // on the text view.
        colorizeDrawable(messageTextView.background, menuController.brandColor)
    }


    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        editMessageButton.setOnClickListener {
            // The swipe layout is reset before the callback runs, so the row is no longer swiped
            // when editing starts.
            swipeLayout.reset()
            // adapterPosition is evaluated at click time, so it matches the row's current place in
            // the adapter.
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }

}
