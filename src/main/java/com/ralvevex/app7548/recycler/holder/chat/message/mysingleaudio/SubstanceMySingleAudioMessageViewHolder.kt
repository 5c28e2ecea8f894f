/*
 * Gives the single audio bubble its Substance styling. After the base binding it loads the
 * sender's avatar into userLogo and recolors the AudioView: a fixed primary-text color for the
 * duration, a grey voice animation and the brand color for the play button. The base listeners are
 * kept unchanged.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mysingleaudio

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.view.audioplayer.AudioView

class SubstanceMySingleAudioMessageViewHolder(root: View, menuController: MenuController, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)

        // The avatar is looked up by the message owner's image name, with placeholder_user_image
        // passed as the placeholder for the download.
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)

        // The duration color is resolved from the row's own context, while the play button takes
        // its color from menuController.brandColor.
        audioView.setDurationViewTextColor(ContextCompat.getColor(itemView.context, R.color.text_primary_substance))
        audioView.setLottieAnimation(R.raw.chat_voice_grey_substance)
        audioView.setPlayButtonColor(menuController.brandColor)
    }
}
