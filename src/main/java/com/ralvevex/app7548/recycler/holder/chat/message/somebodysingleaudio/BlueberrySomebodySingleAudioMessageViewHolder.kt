/*
 * Runs the shared audio binding, then tints the bubble with the template's colour for other
 * members' messages and restyles the audio view with the grey animation and a brand-coloured play
 * button. The duration text colour is not set here.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.view.audioplayer.AudioView

/**
 * On the template's light bubble the animation is the grey one and the play button takes the
 * brand colour.
 */
class BlueberrySomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)

        messageView.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        // These calls follow super.bind, so they override whatever the shared binding left on the
        // reused audio view.
        audioView.setLottieAnimation(R.raw.chat_voice_grey_substance)
        audioView.setPlayButtonColor(menuController.brandColor)
    }
}
