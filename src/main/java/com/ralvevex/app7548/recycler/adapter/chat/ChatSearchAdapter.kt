/*
 * Holds a mixed list of search results: existing conversations, users to start a conversation
 * with, and null entries that act as delimiters. The add...List methods replace the list, the
 * pagination methods append to it, and each of them redraws all rows. getItemViewType takes the
 * type from each model. onCreateViewHolder then inflates the matching layout from the menu
 * controller's main template and gives the click listener to both result holders.
 */
package com.ralvevex.app7548.recycler.adapter.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.chat.search.BaseChatSearchModel
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7548.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.app7548.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.app7548.recycler.holder.chat.ChatSearchUserViewHolder
import timber.log.Timber

class ChatSearchAdapter(val menuController: MenuController,
                        private val onSendMessageClickListener: OnSendMessageClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val DELIMETER_VIEW_TYPE = 2
        /**
         * These values are matched against each model's getViewType result. Any value other than
         * the three constants makes onCreateViewHolder throw.
         */
        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
    }

    private val chatSearchModels = mutableListOf<BaseChatSearchModel?>()

    /**
     * Clears everything, including a delimiter, before adding the new results.
     */
    fun addChatConversationList(chatConversations: MutableList<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        with (chatSearchModels) {
            clear()
            addAll(chatConversations)
        }
        notifyDataSetChanged()
    }

    fun addUserConversationList(userConversations: MutableList<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        with(chatSearchModels) {
            clear()
            addAll(userConversations)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends after the current entries, so a delimiter added before this page stays ahead of it.
     */
    fun addUserPaginationList(userConversationModels: MutableList<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        chatSearchModels.addAll(userConversationModels)
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: MutableList<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    // A null entry stands for the delimiter row
    fun addDelimeter() {
        Timber.d("addDelimeter")
        // The contains check keeps at most one delimiter. Nothing here notifies the RecyclerView,
        // so the row appears only on the next redraw, for example after a pagination call.
        if (!chatSearchModels.contains(null)) {
            chatSearchModels.add(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CONVERSATION_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(menuController.mainTemplate.getChatSearchConversationItemLayoutId(), parent, false)
                ChatSearchConversationViewHolder(view, menuController, onSendMessageClickListener)
            }
            USER_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(menuController.mainTemplate.getChatSearchUserItemLayoutId(), parent, false)
                ChatSearchUserViewHolder(view, menuController, onSendMessageClickListener)
            }
            DELIMETER_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(menuController.mainTemplate.getChatSearchDelimiterLayoutId(), parent, false)
                ChatSearchDelimeterViewHolder(view)
            }
            else -> {
                // Reached for any view type other than the three constants.
                throw IllegalArgumentException("View type not found")
            }
        }
    }

    /**
     * Delimiter rows fall through the when without binding. The casts assume each model matches
     * the view type that getItemViewType reported for its position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        val model: BaseChatSearchModel? = chatSearchModels[position]
        when (viewType) {
            CONVERSATION_VIEW_TYPE -> with(holder as ChatSearchConversationViewHolder) {
                this.bind(model as ChatConversationModel)
            }
            USER_VIEW_TYPE -> with(holder as ChatSearchUserViewHolder) {
                this.bind(model as NewUserConversationModel)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val model = chatSearchModels[position]
        // A null entry maps to the delimiter type. Otherwise the model chooses its own type.
        return model?.getViewType() ?: DELIMETER_VIEW_TYPE
    }

    override fun getItemCount(): Int {
        return chatSearchModels.size
    }

    /**
     * Passed to both result holders. One callback takes a ChatConversationModel and the other a
     * NewUserConversationModel.
     */
    interface OnSendMessageClickListener {

        fun onOpenConversationClicked(chatConversation: ChatConversationModel)

        fun onCreateConversationClicked(chatConversation: NewUserConversationModel)
    }
}
