/*
 * Runs the shared audio binding, then tints the bubble with the template's colour for other
 * members' messages and makes the animation, the duration text and the play button white so that
 * they stand out on it.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleaudio

import android.graphics.Color
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.view.audioplayer.AudioView

/**
 * The bubble takes the brand colour, so the animation, time and play button are white on it.
 */
class SubstanceSomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)

        messageView.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        // All three styling calls come after super.bind, so they win over the shared binding;
        // unlike the other audio holder, this one also sets the duration text colour.
        audioView.setLottieAnimation(R.raw.chat_voice_white_blueberry)
        audioView.setDurationViewTextColor(Color.WHITE)
        audioView.setPlayButtonColor(Color.WHITE)
    }
}
