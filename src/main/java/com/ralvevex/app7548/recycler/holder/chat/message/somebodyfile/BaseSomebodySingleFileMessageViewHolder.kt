/*
 * Renders another member's single-file chat message, showing the first attachment's display name,
 * the owner's avatar and the creation time. bind applies the background for the given type, loads
 * the avatar, fills the texts and then calls setListeners. Subclasses may extend both methods but
 * must call super. Tapping the container downloads the file, and tapping the avatar opens a
 * profile only for client members.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodyfile

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.MemberType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7548.util.downloadUrl
import com.ralvevex.app7548.util.fileUrl
import com.ralvevex.app7548.util.getDefaultTime
import com.ralvevex.app7548.util.setupMessageBackground

abstract class BaseSomebodySingleFileMessageViewHolder(
    root: View,
    protected val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    protected val messageContainer = root.findViewById<View>(R.id.location_message_container)
    protected val messageDate = root.findViewById<TextView>(R.id.message_date)
    protected val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    protected val folderIcon = root.findViewById<ImageView>(R.id.folder_icon)
    private val fileNameView = root.findViewById<TextView>(R.id.file_name)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        menuController.imageDownloader
                .downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)
        // With no first attachment the name is set to null, which blanks the text left by a
        // recycled row.
        fileNameView.text = getFirstAttachment(model)?.displayName
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageContainer.setOnClickListener {
            val attachedFile = getFirstAttachment(model)
            // The first attachment and its fileName must be present at click time; otherwise the tap
            // is ignored.
            val fileName = attachedFile?.fileName ?: return@setOnClickListener
            // The file is saved under its display name, while the download URL is built from
            // fileName by fileUrl.
            menuController.downloadUrl(attachedFile.displayName, fileUrl(fileName))
        }

        userLogo.setOnClickListener {
            val clientMember = model.owner
            // Taps on avatars of any other member type do nothing.
            if (clientMember.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(clientMember.id)
            }
        }
    }

}
