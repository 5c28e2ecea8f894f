/*
 * Extends the base text row with the owner's avatar and an edit button that is visible only while
 * the row is selected. Tapping the bubble or the row asks the adapter to select this position, or
 * to clear the selection if the row is already selected. Tapping edit hides the button and reports
 * the edit with the current position.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.view.substance.SubstanceMenuView

class SubstanceMyMessageViewHolder(root: View,
                                    menuController: MenuController,
                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
                                    : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {
    private val userLogo: ImageView
    private val editMessageButton: SubstanceMenuView

    init {
        userLogo = root.findViewById(R.id.user_logo)
        editMessageButton = root.findViewById(R.id.edit_message_button)
    }

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)

        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)

        // Visibility comes directly from the isSelected flag that the adapter passes in. The label
        // and icon are set on every bind, whether or not the button is shown.
        setVisible(editMessageButton, isSelected)
        editMessageButton.setText(R.string.EDIT)
        editMessageButton.setIcon(R.drawable.ic_edit_substance)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)

        // Both the bubble and the whole row route their taps to the same selection toggle.
        messageTextView.setOnClickListener { selectMessage() }
        root.setOnClickListener { selectMessage() }
        editMessageButton.setOnClickListener {
            // The button is hidden right away and does not wait for the adapter to rebind the row.
            setVisible(editMessageButton, false)
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }

    }

    private fun selectMessage() {
        // The edit button's visibility is used as the selected state. For example, tapping row 3
        // while the button is hidden sends 3, and tapping it again while the button is visible
        // sends NO_SELECTED_POSITION.
        onMessageItemClicked.selectMessage(if (editMessageButton.isVisible()) ChatRoomAdapter.NO_SELECTED_POSITION else adapterPosition)
    }

}
