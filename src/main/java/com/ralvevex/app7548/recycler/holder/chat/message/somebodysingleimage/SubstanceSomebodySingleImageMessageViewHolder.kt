/*
 * Image-message row that runs the shared binding, then tints its container's background with a
 * color from the main template.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleImageMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleImageMessageViewHolder(root, menuController) {
    /**
     * Wrapper around the image, found here because the base class does not look it up.
     */
    private val containerImageMessage: View

    init {
        this.containerImageMessage = root.findViewById(R.id.container_image_message)
    }

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // The tint is applied again on every bind, so recycled rows keep the template color; the
        // BackgroundType argument plays no part in it.
        containerImageMessage.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
