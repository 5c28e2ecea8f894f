/*
 * Sets up a chat message's status area: an unsent message shows only the retry button, and any
 * other status shows the creation time with an icon chosen by setMessageDate.
 */
package com.ralvevex.app7548.recycler.util

import android.support.annotation.ColorInt
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.chat.MessageStatus
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.util.getDefaultTime
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.setVisible

object ChatMessageStatusHelper {
    fun initStatus(model: ChatMessage, messageDate: TextView, retryButton: ImageView, @ColorInt brandColor: Int) {
        if (model.status == MessageStatus.NOT_SENT) {
            retryButton.setVisible(true)
            messageDate.setVisible(false)
        } else {
            retryButton.setVisible(false)
            messageDate.setVisible(true)

            messageDate.text = getDefaultTime(model.createdOn)
            setMessageDate(model.status, messageDate, brandColor)
        }
    }

    /**
     * The status picks the icon at the start of the time text. SENT gets the plain sent icon, and
     * SEEN gets the seen icon tinted with brandColor. Any other status, including null, clears all
     * four compound drawables, so no icon set earlier on this view remains.
     */
    private fun setMessageDate(status: MessageStatus?, messageDate: TextView, @ColorInt brandColor: Int) {
        if (status == MessageStatus.SENT) {
            messageDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_message_sent, 0, 0, 0)
        } else if (status == MessageStatus.SEEN) {
            val drawable = messageDate.resources.getDrawable(R.drawable.ic_message_seen)
            drawable.colorizeDrawable(brandColor)
            messageDate.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            messageDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
