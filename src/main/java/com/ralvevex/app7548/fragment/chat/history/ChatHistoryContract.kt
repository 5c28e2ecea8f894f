/*
 * Sets out the contract between the chat history screen and its presenter. The view also handles
 * swipe-to-refresh and drawer options, and gets back either the conversation list or an error.
 */
package com.ralvevex.app7548.fragment.chat.history

import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel

interface ChatHistoryContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onConversationsReceived(conversations: List<ChatConversationModel>)

        /**
         * Both values are nullable, so an implementer must cope with an id, a message, both or
         * neither.
         */
        fun onConversationsError(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestChatHistory()

        abstract fun registerChat(chatId: String?)

        abstract fun unregisterChat(chatId: String?)

    }

}
