/*
 * Implements the chat history presenter by forwarding to two collaborators taken from the menu
 * controller. The request manager loads conversations and the notification handler registers and
 * unregisters chats. The outcome of the conversation request goes straight back to the view, on
 * success or failure, unchanged.
 */
package com.ralvevex.app7548.fragment.chat.history

import android.support.annotation.StringRes

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel

class ChatHistoryPresenter(private val view: ChatHistoryContract.View, menuController: MenuController)
    : ChatHistoryContract.Presenter() {

    private val requestManager = menuController.requestManager
    private val notificationHandler = menuController.notificationHandler

    override fun requestChatHistory() {
        // The subscriber is wrapped in addSubscription from BasePresenter rather than left as a
        // loose request.
        addSubscription(requestManager.getConversations(object : ResponseSubscriber<List<ChatConversationModel>>() {
            override fun onSuccess(response: List<ChatConversationModel>) {
                view.onConversationsReceived(response)
            }

            // The exception itself is dropped here; only the string resource id and the message
            // reach the view.
            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                view.onConversationsError(errorId, errorMsg)
            }
        }))
    }

    override fun registerChat(chatId: String?) {
        notificationHandler.registerChat(chatId)
    }

    override fun unregisterChat(chatId: String?) {
        notificationHandler.unregisterChat(chatId)
    }

}
