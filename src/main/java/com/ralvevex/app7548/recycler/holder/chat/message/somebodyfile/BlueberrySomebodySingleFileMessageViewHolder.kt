/*
 * Tints the folder icon with the brand color once the base bind has set up the other member's file
 * row.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodyfile

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.extension.android.colorizeDrawable

class BlueberrySomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // Runs after super.bind, so the tint is applied to the icon's current drawable on each
        // bind.
        colorizeDrawable(folderIcon.drawable, menuController.getBrandColor())
    }

}
