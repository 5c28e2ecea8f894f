/*
 * Recolors the message container's background with the template's color for other members'
 * messages, after the base bind has applied the typed background.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodyfile

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // Must follow super.bind so the color lands on the background that setupMessageBackground
        // has just prepared for this type.
        colorizeDrawable(
                messageContainer.background,
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController)
        )
    }

}
