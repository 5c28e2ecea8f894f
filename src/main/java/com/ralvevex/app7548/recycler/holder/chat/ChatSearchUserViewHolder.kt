/*
 * Fills a row from a found user's model and hands the whole model to the listener on tap. The
 * holder keeps no state of its own, so each bind replaces the name, avatar and click target of a
 * recycled row.
 */
package com.ralvevex.app7548.recycler.holder.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7548.model.chat.search.newuserconversation.fullName
import com.ralvevex.app7548.recycler.adapter.chat.ChatSearchAdapter

/**
 * A found user without a conversation yet; a tap asks the listener to start one.
 */
class ChatSearchUserViewHolder(view: View,
                               private val menuController: MenuController,
                               private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(view) {

    private val userLogo: ImageView = view.findViewById(R.id.user_logo)
    private val userName: TextView = view.findViewById(R.id.user_name)

    fun bind(model: NewUserConversationModel) {
        userName.text = model.fullName
        menuController.imageDownloader.downloadArtyGeekImage(model.imageName, R.drawable.placeholder_user_image, userLogo)
        // The lambda captures this bind's model, so a recycled row never reports the user it
        // showed before.
        itemView.setOnClickListener { onSendMessageClickListener.onCreateConversationClicked(model) }
    }
}
