/*
 * Binds a message with one audio attachment, sent by the current user, into a RecyclerView row
 * whose styling subclasses supply. bind gets an ExoAudioPlayer for the menu controller's activity
 * and attaches it to the AudioView. It then resets playback, applies the message background,
 * points the view at the first attachment's audio URL, shows date and retry status, and finally
 * calls initListeners. Subclasses override bind and initListeners. Both are marked @CallSuper, so
 * the overrides must call the base versions so that this shared setup still runs.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mysingleaudio

import android.content.Context
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app7548.util.audioUrl
import com.ralvevex.app7548.util.setupMessageBackground
import com.ralvevex.app7548.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseMySingleAudioMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    private val retryButton: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        val audioPlayer = ExoAudioPlayer.from(menuController.activity as Context)
        audioView.setPlayer(audioPlayer)
        // stop runs before a new source is set, so each bound message starts from a stopped
        // AudioView.
        audioView.stop()

        setupMessageBackground(menuController, messageBackgroundType, messageView, true)

        val attachment = model.getFirstAttachment()
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // The message must have a first attachment with a non-null file name; if either is
        // missing, !! throws a NullPointerException during binding.
        audioView.setPlayingFileSource(audioUrl(attachment?.fileName!!))

        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.brandColor)

        // Listeners are set last and capture this model, so on a recycled row the retry click acts
        // on the message bound most recently.
        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryButton.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
