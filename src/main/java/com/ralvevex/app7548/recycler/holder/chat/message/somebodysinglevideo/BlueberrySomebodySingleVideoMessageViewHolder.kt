/*
 * Video-message row that styles the thumbnail view's background from the given BackgroundType and
 * then runs the shared binding.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.setupImageMsgBackground

class BlueberrySomebodySingleVideoMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // Applied to the thumbnail view with the same false flag as the image-message variant,
        // before super.bind.
        setupImageMsgBackground(menuController, imageMessage, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
