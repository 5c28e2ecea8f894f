/*
 * Binds a location message sent by the current user into a RecyclerView row. The constructor looks
 * up the container, address, date and retry views once, and the subclasses look up their own extra
 * views the same way. bind fills these views from a ChatMessage and then calls setListeners, so
 * the click lambdas capture the message that is bound at that moment. Both bind and setListeners
 * are marked CallSuper, so overrides must call the base version and then add their own work.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mylocation

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app7548.util.setupMessageBackground
import org.greenrobot.eventbus.EventBus

/**
 * Subclasses receive menuController and onMessageItemClicked as protected properties and use them
 * for tinting, image loading and adapter callbacks.
 */
abstract class BaseMyLocationMessageViewHolder(root: View,
                                                protected val menuController: MenuController,
                                                protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
                                                : RecyclerView.ViewHolder(root) {

    protected val messageContainer: View
    protected val addressTv: TextView
    protected val messageDate: TextView
    protected val retryButton: ImageView

    init {
        messageContainer = root.findViewById(R.id.location_message_container)
        addressTv = root.findViewById(R.id.address_tv)
        messageDate = root.findViewById(R.id.message_date)
        retryButton = root.findViewById(R.id.retry_button)
    }


    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, true)
        val location = model.location
        // When the message has no location, the address text is not set and keeps whatever the
        // view last showed.
        if (location != null) {
            addressTv.text = location.address
        }

        // The date and retry views are passed to the helper together with the brand colour, and
        // the helper decides what they show for this message's status.
        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.brandColor)

        // Listeners are wired last on every bind, which replaces the handlers from the row's
        // previous message.
        setListeners(model)
    }


    @CallSuper
    protected open fun setListeners(chatMessage: ChatMessage) {
        messageContainer.setOnClickListener {
            val location = chatMessage.location
            // If the message has no location, the event is posted with null coordinates instead of
            // being skipped.
            EventBus.getDefault().post(OpenMapEvent(location?.coordinates))
        }

        retryButton.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }

}
