/*
 * Binds a chat message sent by another participant: it styles the bubble, loads the sender's
 * avatar, shows the text and the time, and wires an avatar tap to the sender's profile. All
 * styling, image loading and navigation go through the injected MenuController. bind must run for
 * every item, because a recycled holder keeps the previous message's text, image and click
 * listener until it is bound again.
 */
package com.ralvevex.app7548.recycler.holder.chat.message

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.MemberType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.getDefaultTime
import com.ralvevex.app7548.util.setupMessageBackground
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.setVisible

class SomebodyMessageViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val messageTextView: TextView = root.findViewById(R.id.message)
    private val messageContainer: View = root.findViewById(R.id.message_container)
    private val userPhotoCardView: CardView = root.findViewById(R.id.user_photo_card_view)
    private val messageDate: TextView = root.findViewById(R.id.message_date)

    fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, userPhotoCardView, false)
        // The background is read only after setupMessageBackground has run, so the tint is applied
        // to whatever drawable that call leaves on the container.
        val message = messageContainer.background
        colorizeDrawable(message, menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))

        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)
        val body = model.body
        // An empty body passes false to setVisible; the block sets text with the TextView as its
        // receiver.
        messageTextView.setVisible(body.isNotEmpty()) {
            text = body
        }
        messageDate.text = getDefaultTime(model.createdOn)

        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // The listener captures this bind's model, and setOnClickListener replaces any listener
        // left by an earlier bind; a tap does nothing unless the sender's memberType is CLIENT.
        userLogo.setOnClickListener {
            val sender = model.owner
            if (sender.memberType == MemberType.CLIENT)
                menuController.getNavigationController().goProfile(sender.id)
        }
    }
}
