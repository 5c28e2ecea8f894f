/*
 * Keeps the shared location binding and only tints the bubble afterwards with the template's
 * colour for other members' messages, so, unlike the other location holder, it shows no map image.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodylocation

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.extension.android.colorizeDrawable

class SubstanceSomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Tints the background that super.bind has just set.
        colorizeDrawable(messageContainer.background,
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
