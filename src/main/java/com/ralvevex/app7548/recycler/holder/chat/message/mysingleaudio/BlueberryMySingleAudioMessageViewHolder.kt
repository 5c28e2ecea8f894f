/*
 * Gives the single audio bubble its Blueberry styling. After the shared base binding it tints the
 * message background with the brand color, picks a white voice animation and turns swiping off on
 * the row's SwipeLayout. It also adds a remove-message click handler on top of the base retry
 * handler.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mysingleaudio

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.view.audioplayer.AudioView

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleAudioMessageViewHolder(root: View, menuController: MenuController, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_view)

    private val removeMessageButton: FrameLayout = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)

        val messageBackground: Drawable = messageView.background
        // This runs after super.bind, so the tint applies to whatever background the base setup
        // left on messageView.
        messageBackground.colorizeDrawable(menuController.brandColor)

        audioView.setLottieAnimation(R.raw.chat_voice_white_blueberry)

        swipeLayout.setSwipeEnabled(false)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)

        // adapterPosition is read when the click happens, not when the listener is set.
        // RecyclerView returns NO_POSITION (-1) if the row has been removed or is waiting for
        // layout.
        removeMessageButton.setOnClickListener { onMessageItemClicked.removeMessage(chatMessage, adapterPosition) }
    }
}
