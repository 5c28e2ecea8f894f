/*
 * bind resets the audio view to a stopped player, styles the bubble, points the view at the first
 * attachment's URL and fills in the avatar and time; subclasses then tint the bubble and restyle
 * the audio view. The play and pause listener is passed in by the caller rather than created here.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleaudio

import android.content.Context
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.MemberType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7548.util.audioUrl
import com.ralvevex.app7548.util.getDefaultTime
import com.ralvevex.app7548.util.setupMessageBackground
import com.ralvevex.app7548.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

/**
 * Shared binding for a single-audio message from another member. Subclasses style the audio view
 * after calling bind.
 */
abstract class BaseSomebodySingleAudioMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // As for the user's own audio, a recycled holder starts idle for the newly bound message.
        audioView.setPlayer(ExoAudioPlayer.from(menuController.activity as Context))
        // Runs after setPlayer, so the view is stopped with the player it will use for this
        // message.
        audioView.stop()

        setupMessageBackground(menuController, messageBackgroundType, messageView, false)

        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // The message must have a first attachment with a file name; otherwise the !! throws
        // during binding.
        audioView.setPlayingFileSource(audioUrl(model.getFirstAttachment()?.fileName!!))

        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)
        messageDate.text = getDefaultTime(model.createdOn)

        // The listener is set on each bind so that it captures this message's owner, not the one a
        // recycled holder showed before.
        userLogo.setOnClickListener {
            val sender = model.owner
            // Only CLIENT members open a profile.
            if (sender.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(sender.id)
            }
        }
    }
}
