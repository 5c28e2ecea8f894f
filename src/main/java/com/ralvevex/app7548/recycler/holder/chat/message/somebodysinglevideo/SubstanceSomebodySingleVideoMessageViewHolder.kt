/*
 * Video-message row that runs the shared binding, then tints the preview container's background
 * with a color from the main template.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleVideoMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {
    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // This uses the container the base class already found, and it is tinted again on every
        // bind.
        videoContainer.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
