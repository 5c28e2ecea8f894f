/*
 * Declares the contract between the chat room screen and its presenter. The view receives
 * presenter callbacks for uploads, paged message loads, sending, editing and deleting messages,
 * unsent messages and the conversation with an admin. It also serves as the bottom picker, refresh
 * and adapter action listener. The presenter's operations are internal abstract, so only code in
 * this module can call or override them.
 */
package com.ralvevex.app7548.fragment.chat.room

import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.chat.ListItem
import com.ralvevex.app7548.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7548.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.file.AttachmentModel
import com.ralvevex.app7548.model.file.UploadedFileModel
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.view.ChatBottomPicker

interface ChatRoomContract {

    interface View : ChatBottomPicker.OnPickerItemsClickListener,
                     SwipeRefreshLayout.OnRefreshListener, ChatRoomAdapter.MessagesActionCallback, OnDrawerOptionEnabled {

        fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel)

        fun onUploadError(exception: RetrofitException, errorId: Int?, errorMsg: String?)

        /**
         * The isPagination flag matches the parameter of the same name in getConversationMessages,
         * letting the view tell a page load from other loads.
         */
        fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean)

        fun onMessagesReceivedError(errorMsg: String?)

        /**
         * Messages arrive in a mutable list, so the receiver can change it in place.
         */
        fun addNotSentMessages(chatMessages: MutableList<ChatMessage>)

        fun onMessageSentSuccess(message: ChatMessage)

        fun onMessageSentError()

        fun onMessageEditSuccess(message: ChatMessage)

        /**
         * Pairs with removeMessage, which takes the adapter position together with the message, so
         * the view can act on that row.
         */
        fun onDeleteMessageSuccess(adapterPosition: Int)

        fun onDeleteMessageFail(errorId: Int?, errorMsg: String?)

        fun onConversationWithAdminReceived(conversation: ChatConversationModel?)

        fun onConversationWithAdminReceivedError(errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        internal abstract fun cancelUpload()

        internal abstract fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean)

        internal abstract fun upload(attachment: AttachmentModel)

        internal abstract fun registerChat(chatId: String?)

        internal abstract fun unregisterChat(chatId: String?)

        /**
         * tryGetNotSentMessages, saveRetryMessage and removeNotSentMessageIfNeed together cover
         * messages that did not go out; any results come back through addNotSentMessages.
         */
        internal abstract fun tryGetNotSentMessages(chatId: String?)

        internal abstract fun requestEditMessage(message: ChatMessage?)

        internal abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)

        internal abstract fun removeNotSentMessageIfNeed(message: ChatMessage)

        internal abstract fun sendIsTyping(conversationId: String?)

        /**
         * Needs both the current list items and the conversation data to build the seen request.
         */
        internal abstract fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData)

        internal abstract fun saveRetryMessage(messageToRetry: ChatMessage)

        internal abstract fun requestSendMessage(message: ChatCreateMessage)

        internal abstract fun requestConversationWithAdmin()

    }

}
