/*
 * Connects the chat room screen to the network and to local storage. Each request method hands a
 * ResponseSubscriber to RequestManager, registers the result with addSubscription, and forwards
 * success or failure to the view's callbacks. Uploads are routed by attachment type and also kept
 * in a separate composite, so they can be cancelled without touching other requests. Messages that
 * failed to send go into a retry repository that whichever of three methods runs first creates and
 * registers with addCloseable. Seen and typing notices are sent without reporting anything back.
 */
package com.ralvevex.app7548.fragment.chat.room

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.ProgressResponseSubscriber
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.component.notification.NotificationHandler
import com.ralvevex.app7548.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.chat.ChatSeenModel
import com.ralvevex.app7548.model.chat.ConversationId
import com.ralvevex.app7548.model.chat.ListItem
import com.ralvevex.app7548.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7548.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app7548.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.file.AttachmentModel
import com.ralvevex.app7548.model.file.ServerAttachmentType
import com.ralvevex.app7548.model.file.UploadedFileModel
import com.ralvevex.app7548.util.getLastMessage
import com.ralvevex.app7548.util.isExistMoreThenOneMessage
import okhttp3.ResponseBody
import rx.subscriptions.CompositeSubscription

class ChatRoomPresenter(private val view: ChatRoomContract.View,
                        menuController: MenuController) : ChatRoomContract.Presenter() {

    /**
     * RequestManager and NotificationHandler are read from menuController once, at construction,
     * and kept for the presenter's lifetime.
     */
    private val requestManager: RequestManager = menuController.requestManager
    private val notificationHandler: NotificationHandler = menuController.notificationHandler

    /**
     * Null until saveRetryMessage, tryGetNotSentMessages or removeNotSentMessageIfNeed first needs
     * it. Each of those creates it and passes it to addCloseable, and the null check keeps it from
     * being created or registered twice.
     */
    private var retryMessageRepository: ChatRetryMessageTableRepository? = null

    /**
     * Holds only upload subscriptions. Each is also given to addSubscription, so an upload is
     * tracked in both places and cancelUpload clears just this set.
     */
    private val uploads = CompositeSubscription()

    public override fun registerChat(chatId: String?) = notificationHandler.registerChat(chatId)

    public override fun unregisterChat(chatId: String?) = notificationHandler.unregisterChat(chatId)

    /**
     * isPagination is not used here; it is passed unchanged to onMessagesReceived along with the
     * response.
     */
    public override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        addSubscription(requestManager.getConversationMessages(conversationId, messageId, object : ResponseSubscriber<PaginationResponse<ChatMessage>>() {
            override fun onSuccess(response: PaginationResponse<ChatMessage>) {
                view.onMessagesReceived(response, isPagination)
            }

            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                view.onMessagesReceivedError(errorMsg)
            }

        }))
    }

    public override fun requestConversationWithAdmin() {
        addSubscription(requestManager.getConversationWithAdmin(object : ResponseSubscriber<ChatConversationModel>() {
            override fun onSuccess(conversation: ChatConversationModel?) =
                    view.onConversationWithAdminReceived(conversation)

            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) =
                    view.onConversationWithAdminReceivedError(errorMsg)
        }))
    }

    public override fun requestSendMessage(message: ChatCreateMessage) {
        addSubscription(requestManager.sendMessage(message, object : ResponseSubscriber<ChatMessage>() {
            override fun onSuccess(message: ChatMessage) = view.onMessageSentSuccess(message)
            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) = view.onMessageSentError()
        }))
    }

    /**
     * A failed edit reports onMessageSentError, the same callback as a failed send, so the
     * callback alone does not tell the two apart.
     */
    public override fun requestEditMessage(message: ChatMessage?) {
        addSubscription(requestManager.editMessage(message, object : ResponseSubscriber<ChatMessage>() {
            override fun onSuccess(message: ChatMessage) = view.onMessageEditSuccess(message)
            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) = view.onMessageSentError()
        }))
    }

    public override fun saveRetryMessage(messageToRetry: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }

        // Keyed by the message's conversationId. tryGetNotSentMessages reads back with its chatId,
        // so stored messages are found only when that chatId equals this conversationId.
        retryMessageRepository!!.add(messageToRetry.conversationId, messageToRetry)
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failed typing notice is dropped and the view
     * is never told.
     */
    public override fun sendIsTyping(conversationId: String?) {
        addSubscription(requestManager.sendIsTyping(ConversationId(conversationId), object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
            }

            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
            }
        }))
    }

    /**
     * As with sendIsTyping, the result is ignored on both paths. Only sendSeenRequest calls this.
     */
    private fun sendSeen(conversationId: String, messageId: Int) {
        addSubscription(requestManager.sendSeen(ChatSeenModel(conversationId, messageId),
                object : ResponseSubscriber<ResponseBody>() {
                    override fun onSuccess(response: ResponseBody) {
                    }

                    override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                    }
                }))
    }

    // Cancels the running uploads; other requests go on
    public override fun cancelUpload() {
        // CompositeSubscription.clear unsubscribes every upload but leaves the composite usable,
        // so later uploads can still be added to it.
        uploads.clear()
    }

    /**
     * A null or empty list gives the view no callback, and when several files come back only the
     * first is reported. Progress updates are ignored.
     */
    private fun createUploadSubscriber(model: AttachmentModel): ProgressResponseSubscriber<List<UploadedFileModel>> {
        return object : ProgressResponseSubscriber<List<UploadedFileModel>>() {
            override fun onSuccess(response: List<UploadedFileModel>?) {
                response?.let {
                    if (it.isNotEmpty()) {
                        view.onUploadSuccess(it.first(), model)
                    }
                }
            }

            override fun onProgress(percents: Int) {
            }

            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                view.onUploadError(exception, errorId, errorMsg)
            }
        }
    }

    // Attachment types: 0 image, 1 video, 2 audio, 4 file
    public override fun upload(attachment: AttachmentModel) {
        // A type that matches none of these branches starts no upload and gives the view no
        // callback.
        when (attachment.type()) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment)
            ServerAttachmentType.AUDIO -> uploadAudioFile(attachment)
            ServerAttachmentType.FILE -> uploadFile(attachment)
        }
    }

    public override fun tryGetNotSentMessages(chatId: String?) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }

        // The repository result is copied into a new ArrayList before it reaches the view.
        val list = ArrayList(retryMessageRepository!!
                .toValuesList(chatId))

        view.addNotSentMessages(list)
    }

    public override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }

        retryMessageRepository!!.remove(message)
    }

    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        // A seen notice goes out only when the conversation has an id and
        // isExistMoreThenOneMessage accepts the list. The !! below relies on the hasConversationId
        // check, and a null from getLastMessage skips the request.
        if (conversationData.hasConversationId && isExistMoreThenOneMessage(listItems)) {
            val message = getLastMessage(listItems)

            if (message != null) {
                sendSeen(conversationData.conversationId!!, message.id)
            }
        }
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        addSubscription(requestManager.deleteMessage(message.id, object : ResponseSubscriber<ChatMessage>() {
            // adapterPosition is captured when the delete is requested and returned unchanged on
            // success, so the view receives the position as it was at request time.
            override fun onSuccess(response: ChatMessage) = view.onDeleteMessageSuccess(adapterPosition)
            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) =
                    view.onDeleteMessageFail(errorId, errorMsg)
        }))
    }

    /**
     * Each upload helper hands its subscription to addSubscription and, through also, adds the
     * same subscription to uploads so that cancelUpload can reach it.
     */
    private fun uploadImage(attachment: AttachmentModel) =
            addSubscription(requestManager.uploadImage(attachment.fileUri(), createUploadSubscriber(attachment)).also { uploads.add(it) })

    private fun uploadVideo(attachment: AttachmentModel) =
            addSubscription(requestManager.uploadVideo(attachment.fileUri(), createUploadSubscriber(attachment)).also { uploads.add(it) })

    private fun uploadAudioFile(attachment: AttachmentModel) =
            addSubscription(requestManager.uploadAudio(attachment.fileUri(), createUploadSubscriber(attachment)).also { uploads.add(it) })

    private fun uploadFile(attachment: AttachmentModel) =
            addSubscription(requestManager.uploadFile(attachment.fileUri(), createUploadSubscriber(attachment)).also { uploads.add(it) })
}
