/*
 * Drives one chat room screen. It reads a ChatConversationData from the fragment arguments and
 * sets up a reversed message list, a swipe-to-refresh layout and a bottom picker. All server work
 * goes to a ChatRoomPresenter, which reports back through the ChatRoomContract.View callbacks. A
 * send starts in onSendMessageClicked, onUriReceived or onLocationReceived, is stored in
 * messageToSend, goes to the presenter and ends in onMessageSentSuccess or onMessageSentError,
 * which reset the input. Live updates arrive as EventBus events only between onStart and onStop,
 * and conversationData is shared mutable state: its conversationId is filled in once known and its
 * initialMessage is cleared after the first send.
 */
package com.ralvevex.app7548.fragment.chat.room

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.fragment.BasePaginationListFragment
import com.ralvevex.app7548.model.Location
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.account.Account
import com.ralvevex.app7548.model.chat.ChatInitialMessage
import com.ralvevex.app7548.model.chat.ChatIsTypingModel
import com.ralvevex.app7548.model.chat.MessageStatus
import com.ralvevex.app7548.model.chat.MessageType
import com.ralvevex.app7548.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7548.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app7548.model.chat.chatconversationdata.hasPendingUserId
import com.ralvevex.app7548.model.chat.chatconversationdata.isPendingUserAdmin
import com.ralvevex.app7548.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app7548.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app7548.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app7548.model.chat.chatcreatemessage.fromChatMessage
import com.ralvevex.app7548.model.chat.chatcreatemessage.initialWithAdmin
import com.ralvevex.app7548.model.chat.chatcreatemessage.initialWithClients
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app7548.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app7548.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app7548.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app7548.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app7548.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app7548.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app7548.model.file.AttachmentModel
import com.ralvevex.app7548.model.file.UploadedFileModel
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.recycler.RecyclerTopScrolledListener
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app7548.service.ChatService
import com.ralvevex.app7548.util.AdjustKeyboardUtil
import com.ralvevex.app7548.util.consolidateMessages
import com.ralvevex.app7548.util.getLastMessage
import com.ralvevex.app7548.util.getMessageForPreview
import com.ralvevex.app7548.util.isExistMoreThenOneMessage
import com.ralvevex.app7548.util.openMapApplication
import com.ralvevex.app7548.util.PendingUIExecutor
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.setInputAdjResize
import com.ralvevex.app7548.util.setInputHiddenAdjPan
import com.ralvevex.app7548.util.showKeyboard
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.listener.SimpleTextWatcher
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.toast.showToast
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.view.ChatBottomPicker
import com.ralvevex.app7548.view.PlaceholderView
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder

import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses supply only the toolbar setup and the title. This class handles the adapter
 * callbacks, the picker callbacks, paging and refresh itself.
 */
abstract class BaseChatRoomFragment : BasePaginationListFragment(), ChatRoomContract.View, ChatRoomAdapter.MessagesActionCallback,
        RecyclerTopScrolledListener.TopScrolledListener, SwipeRefreshLayout.OnRefreshListener,
        ChatBottomPicker.OnPickerItemsClickListener {

    protected val toolbar by view<Toolbar>(android.support.v7.appcompat.R.id.toolbar)
    private val overlay by view<FrameLayout>(R.id.overlay)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler)
    private val isTypingView by view<View>(R.id.is_typing)
    private val bottomPicker by view<ChatBottomPicker>(R.id.chat_bottom_picker_container)
    private val placeholder by view<PlaceholderView>(R.id.empty_placeholder)

    protected val messageEdit by view<EditText>(R.id.message_et)
    /**
     * Set in onCreate from the hosting activity, then passed on to the presenter, the adapter and
     * the picker.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: ChatRoomContract.Presenter
    private lateinit var chatAdapter: ChatRoomAdapter
    /**
     * Read from the arguments in onCreate and then changed in place. conversationId is assigned
     * after a first send or an admin lookup, and initialMessage is cleared once it has been sent.
     */
    private lateinit var conversationData: ChatConversationData
    /**
     * The message most recently built for sending. onMessageSentError rebuilds the retry row from
     * it, so every send path sets it before the request.
     */
    private lateinit var messageToSend: ChatCreateMessage
    /**
     * The message created for an upload in onUriReceived. It is kept apart from messageToSend so
     * that attachUploadedFilesToModel sends that same message when the upload finishes.
     */
    private lateinit var uploadMessage: ChatCreateMessage
    private lateinit var messageList: List<ChatMessage>

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var account: Account

    /**
     * Created in onViewCreated for each new view, because activity and view only exist then. It is
     * first touched in onStart.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    /**
     * The latest page from the server. It stays null until the first response, so isNeedToLoadMore
     * answers false until then.
     */
    private var chatMessagePaginationResponse: PaginationResponse<ChatMessage>? = null
    /**
     * True between onResume and onPause. It decides whether a newly created conversation is
     * unregistered or registered with the presenter.
     */
    private var isFragmentVisible = false
    /**
     * Time of the last typing notice. Because it starts at 0, the first keystroke always sends a
     * notice.
     */
    private var sentIsTypingTime: Long = 0
    /**
     * Non-null while an existing message is being edited, which turns the next send into an edit
     * request.
     */
    private var editMessage: ChatMessage? = null
    /**
     * Adapter position of the message being edited, used by onMessageEditSuccess to replace that
     * row.
     */
    private var editMessagePosition: Int = 0
    private var lastItemIndex = 0
    /**
     * Prevents overlapping page requests. loadMoreItems sets it; a response, an error or a refresh
     * clears it.
     */
    private var isLoading = false

    /**
     * The return inside apply leaves onCreate itself, because apply is inline. The arguments must
     * hold CHAT_CONVERSATION_DATA and the activity must be a MenuActivity. Without the data, both
     * lateinit fields stay unset and onViewCreated throws on first access; a different activity
     * type makes the cast throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.apply {
            val conversationData = getParcelable<ChatConversationData>(CHAT_CONVERSATION_DATA)
            if (conversationData != null) {
                this@BaseChatRoomFragment.conversationData = conversationData
                this@BaseChatRoomFragment.menuController = activity as MenuActivity
                return
            }
        }
    }

    /**
     * Order matters here. The presenter and the account need menuController from onCreate, and the
     * recycler must be set up before any request can deliver messages to chatAdapter. The overlay
     * listener returns false, so touches still reach the views below while also counting as user
     * activity.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)
        EventBus.getDefault().post(ChatOpenedEvent(conversationData.conversationId))
        presenter = ChatRoomPresenter(this, menuController)
        account = menuController.accountManager.restoreAccount()
        overlay.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                this@BaseChatRoomFragment.onUserInteraction()
                return false
            }
        })
        placeholder.setColor(menuController.brandColor)
        initRecycler()
        initToolbar()
        initRefreshLayout()
        initBottomPicker()
        messageEdit.requestFocus()
        messageEdit.addTextChangedListener(simpleTextWatcher)
        showKeyboard(activity!!, messageEdit)
        ChatService.tryConnect(context)
        // An admin chat without an id must first look up the conversation. Any other case without
        // an id shows the placeholder and sends the initial message, if any.
        if (!conversationData.hasConversationId && conversationData.isPendingUserAdmin()) {
            presenter.requestConversationWithAdmin()
        } else {
            requestMessagesList(null, false)
        }
    }

    private fun initRecycler() {
        // reverseLayout is true, so position 0 is drawn at the bottom. Scrolling to
        // FIRST_ITEM_POSITION therefore shows the bottom, and the last adapter position is the top
        // edge that isNeedToLoadMore checks.
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        chatAdapter = ChatRoomAdapter(menuController, this)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = linearLayoutManager
        recycler.addOnScrollListener(RecyclerTopScrolledListener(linearLayoutManager, this))
        recycler.adapter = chatAdapter
        recycler.addItemDecoration(HorizontalSpaceItemDecoration(recycler.context))
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initBottomPicker() {
        bottomPicker.setFragment(this)
        bottomPicker.setMenuController(menuController)
        bottomPicker.setOnPickerItemsClickListener(this)
    }

    /**
     * The cursor comes from the latest page. With a page of 20 messages, lastItemIndex becomes 19.
     * More is requested only when the last adapter position is the last visible one, no request
     * is pending and the page is not marked last. messageList and lastItemIndex are set only here.
     */
    override fun isNeedToLoadMore(): Boolean {
        var need = false
        chatMessagePaginationResponse?.apply {
            val itemIndex = linearLayoutManager.findLastVisibleItemPosition()
            messageList = data
            lastItemIndex = messageList.size - 1
            need = !isLoading && !isLast && itemIndex == chatAdapter.itemCount - 1
        }
        return need
    }

    /**
     * Depends on isNeedToLoadMore having just set messageList and lastItemIndex. The id of the
     * last message in the latest page is the cursor for the next, older page. isLoading stays true
     * until onMessagesReceived or onMessagesReceivedError runs.
     */
    override fun loadMoreItems() {
        isLoading = true
        requestMessagesList(messageList[lastItemIndex].id, true)
    }

    /**
     * Saves the picker state that onActivityCreated restores when the fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bottomPicker.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            bottomPicker.restoreState(savedInstanceState)
        }
    }

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    /**
     * Stops any playback in the adapter before the views are destroyed.
     */
    override fun onDestroyView() {
        chatAdapter.stopPlaying()
        super.onDestroyView()
    }

    /**
     * Locks the input and the send button while a request is in flight. clearMessage unlocks them
     * on both success and error.
     */
    private fun onMessageSending() {
        Timber.d("onMessageSending")
        enableMessageEdit(false)
        hideKeyboard(activity)
        bottomPicker.setSendButtonEnable(false)
    }

    /**
     * For the first message of a new conversation, the id comes from the server reply and is
     * stored in conversationData. The conversation is then unregistered if the screen is showing,
     * or registered if not, the same rule that onResume and onPause follow. The adapter is called
     * after the id is stored, so it receives the new id.
     */
    override fun onMessageSentSuccess(message: ChatMessage) {
        clearMessage()
        if (!conversationData.hasConversationId) {
            val conversationId = message.conversationId
            conversationData.conversationId = conversationId
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationId)
            } else {
                presenter.registerChat(conversationId)
            }
        }
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    /**
     * Leaves edit mode, clears the selection and replaces the row at editMessagePosition with the
     * server's version of the message.
     */
    override fun onMessageEditSuccess(message: ChatMessage) {
        clearMessage()
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.selectItem(ChatRoomAdapter.NO_SELECTED_POSITION)
        chatAdapter.editMessage(message, editMessagePosition)
    }

    /**
     * The EventBus subscribers below receive events only while the fragment is started.
     * adjustKeyboardUtil must already exist, which onViewCreated ensures.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        adjustKeyboardUtil.disable()
    }

    /**
     * Shared by the success and error paths. It unlocks the input, empties it and leaves edit
     * mode.
     */
    private fun clearMessage() {
        Timber.d("clearMessage")
        enableMessageEdit(true)
        bottomPicker.setSendButtonEnable(true)
        messageEdit.text.clear()
        messageEdit.requestFocus()
        editMessage = null
    }

    /**
     * Example: if the failed send was a location pick, messageToSend.location is set and the retry
     * row gets MessageType.LOCATION. A text or file send gets MessageType.SIMPLE. The row is built
     * with the current account id.
     */
    override fun onMessageSentError() {
        Timber.d("onMessageSentError")
        clearMessage()
        val currentUserId = account.id()
        val messageType = if (messageToSend.location == null) {
            MessageType.SIMPLE
        } else {
            MessageType.LOCATION
        }
        val messageToAdd = messageToSend.createMessageToRetry(currentUserId, messageType)
        chatAdapter.addMessageIfNotExist(messageToAdd, conversationData.conversationId)
    }

    /**
     * Completes the upload started in onUriReceived by attaching the file to the message created
     * there. A send or location pick in between does not change that message.
     */
    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        Timber.d("onUploadSuccess $uploadedFile")
        attachmentModel.setUploadedFile(uploadedFile)
        attachUploadedFilesToModel(attachmentModel)
        editMessage = null
    }

    /**
     * Shows the server error, re-enables the send button and leaves edit mode.
     */
    override fun onUploadError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError $errorMsg")
        context!!.showErrorToast(errorId, errorMsg)
        bottomPicker.setSendButtonEnable(true)
        editMessage = null
    }

    /**
     * The list is reversed in place before it goes to the adapter, so the caller's list changes
     * order as well.
     */
    override fun addNotSentMessages(chatMessages: MutableList<ChatMessage>) {
        Collections.reverse(chatMessages)
        chatAdapter.addNotSentMessages(chatMessages)
    }

    /**
     * Disabled input is shown in the disabled text color and cannot be clicked or focused,
     * including by touch.
     */
    private fun enableMessageEdit(isEnable: Boolean) {
        val color = if (isEnable) {
            resources.getColor(android.R.color.black)
        } else {
            resources.getColor(R.color.edit_text_color_disabled)
        }
        messageEdit.setTextColor(color)
        messageEdit.isClickable = isEnable
        messageEdit.isFocusable = isEnable
        messageEdit.isFocusableInTouchMode = isEnable
    }

    /**
     * While the screen is visible, the open conversation is unregistered with the presenter, and
     * onPause registers it again. The window is also switched to resize for the keyboard.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isFragmentVisible = true
        if (conversationData.hasConversationId) {
            presenter.unregisterChat(conversationData.conversationId)
        }
        setToolbarTitle(conversationData.title)
        setInputAdjResize(activity!!)
    }

    /**
     * Mirrors onResume. It also stops the refresh spinner, playback and the keyboard before the
     * screen is hidden, and restores the hidden, pan-style input mode.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isFragmentVisible = false
        if (conversationData.hasConversationId) {
            presenter.registerChat(conversationData.conversationId)
        }
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        chatAdapter.stopPlaying()
        hideKeyboard(activity)
        setInputHiddenAdjPan(activity!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bottomPicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bottomPicker.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * A null messageId asks for the newest page. Without a conversation id the placeholder is
     * shown and the initial message, if any, is sent.
     */
    private fun requestMessagesList(messageId: Int?, isPagination: Boolean) {
        Timber.d("requestMessagesList")
        // The spinner is stopped here, so a swipe refresh shows only until the request is sent.
        refreshLayout.isRefreshing = false
        if (conversationData.hasConversationId) {
            presenter.getConversationMessages(conversationData.conversationId, messageId,
                    isPagination)
        } else {
            placeholder.showText()
            trySendInitialMessage()
        }
    }

    /**
     * A null conversation means none exists yet, so the placeholder is shown instead of loading
     * and the initial message, if any, is sent.
     */
    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        Timber.d("onConversationWithAdminReceived, conversations $conversation")
        hideLoading()
        if (conversation != null) {
            conversationData.conversationId = conversation.id
            requestMessagesList(null, false)
        } else {
            refreshLayout.isRefreshing = false
            placeholder.showText()
            trySendInitialMessage()
        }
    }

    /**
     * On failure only the loader is hidden. The conversation stays without an id.
     */
    override fun onConversationWithAdminReceivedError(errorMsg: String?) {
        hideLoading()
    }

    /**
     * The response is stored even when empty, so pagination can see isLast. Dates are computed
     * before the items are added. The initial message goes out once a load ends, empty or not.
     * The not-sent messages are added after the first page only.
     */
    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        Timber.d("onMessagesReceived")
        hideLoading()
        isLoading = false
        chatMessagePaginationResponse = paginationResponse
        val messages = paginationResponse.data
        if (messages != null && !messages.isEmpty()) {
            val listItems = consolidateMessages(messages)
            chatAdapter.updateDates(listItems)
            chatAdapter.addAll(listItems, isPagination)
            chatAdapter.filterMessageAttachments()

            scrollToFirstItem(isPagination)
            trySendInitialMessage()

            val listItemsWithDates = chatAdapter.listItems
            // The seen request uses the adapter's full list after the add, not just this page.
            presenter.sendSeenRequest(listItemsWithDates, conversationData)
            if (!isPagination) presenter.tryGetNotSentMessages(conversationData.conversationId)
        } else {
            placeholder.showText()
            trySendInitialMessage()
        }
    }

    /**
     * Only a fresh load scrolls to position 0, the bottom of this reversed list. A page of older
     * messages leaves the scroll position alone.
     */
    private fun scrollToFirstItem(isPagination: Boolean) {
        if (!isPagination) {
            recycler.smoothScrollToPosition(FIRST_ITEM_POSITION)
        }
    }

    /**
     * Several load paths call this. Clearing initialMessage after the send means it goes out at
     * most once for this conversationData.
     */
    private fun trySendInitialMessage() {
        Timber.d("trySendInitialMessage")
        val initialMessage = conversationData.initialMessage
        if (initialMessage != null) {
            sendInitialMessage(initialMessage)
            conversationData.initialMessage = null
        }
    }

    /**
     * Clears isLoading so a later scroll can request the same page again.
     */
    override fun onMessagesReceivedError(errorMsg: String?) {
        hideLoading()
        isLoading = false
        context?.showErrorToast(null, errorMsg)
    }

    /**
     * An existing conversation id has priority. Next, a pending user id starts a new conversation
     * with that one client, and then a pending admin starts one with the admin. If none of these
     * holds, IllegalStateException is thrown.
     */
    private fun createMessageToSend(messageText: String): ChatCreateMessage {
        if (conversationData.hasConversationId) {
            return conversationMessage(conversationData.conversationId, messageText)

        } else if (conversationData.hasPendingUserId) {
            return initialWithClients(listOf(conversationData.pendingUserId), messageText)

        } else if (conversationData.isPendingUserAdmin()) {
            return initialWithAdmin(messageText)

        }
        throw IllegalStateException("Incorrect ChatConversationData!")
    }

    /**
     * The optional attachment is wrapped in a one-item list. Without one, attachments stay as
     * createMessageToSend made them.
     */
    private fun sendInitialMessage(initialMessage: ChatInitialMessage) {
        Timber.d("sendInitialMessage $initialMessage")
        messageToSend = createMessageToSend(initialMessage.body)
        initialMessage.attachment?.let {
            val attachments = ArrayList<ServerAttachment>()
            attachments.add(it)
            messageToSend.attachments = attachments
        }
        sendMessage(messageToSend)
    }

    /**
     * Reached only from onSendMessageClicked while editMessage is non-null. The new text is
     * written into that object in place before the request.
     */
    private fun editMessage(messageText: String) {
        Timber.d("editMessage <$messageText>")
        editMessage?.body = messageText
        sendEditMessage(editMessage)
    }

    private fun sendEditMessage(chatMessage: ChatMessage?) {
        Timber.d("sendEditMessage")
        onMessageSending()
        presenter.requestEditMessage(chatMessage)
    }

    /**
     * Every caller of this method has the input locked first. onLocationReceived calls the
     * presenter directly and skips that step.
     */
    private fun sendMessage(messageToSend: ChatCreateMessage) {
        Timber.d("sendMessage")
        onMessageSending()
        presenter.requestSendMessage(messageToSend)
    }

    /**
     * The file's server names are copied from the upload result; if uploadedFile is null, only the
     * type is set. The uploading id registered in onUriReceived is removed before the message is
     * sent.
     */
    private fun attachUploadedFilesToModel(attachmentModel: AttachmentModel) {
        messageToSend = uploadMessage
        val attachments = ArrayList<ServerAttachment>()
        val uploadedFile = attachmentModel.uploadedFile()
        val serverAttachment = ServerAttachment()
        uploadedFile?.apply {
            serverAttachment.fileName = fileName()
            serverAttachment.thumbnail = thumbnail()
            serverAttachment.displayName = displayName()
        }
        serverAttachment.type = attachmentModel.type()
        attachments.add(serverAttachment)
        messageToSend.attachments = attachments
        chatAdapter.removeUploadingMessageId(messageToSend.randomId)
        sendMessage(messageToSend)
    }

    /**
     * Example: with two or more messages and a last message not SEEN, a touch sends a seen
     * request. With one message, or a last message already SEEN, nothing is sent.
     */
    private fun onUserInteraction() {
        val messageModels = chatAdapter.listItems
        if (isExistMoreThenOneMessage(messageModels)) {
            val lastMessage = getLastMessage(messageModels)
            if (lastMessage != null && lastMessage.status != MessageStatus.SEEN) {
                presenter.sendSeenRequest(messageModels, conversationData)
            }
        }
    }

    /**
     * Events for other conversations are ignored. The hide action is passed to IS_TYPING_EXECUTOR,
     * which is built with SHOW_IS_TYPING_DURATION and lives in the companion object, so every chat
     * room instance shares it.
     */
    private fun showIsTyping(isTyping: ChatIsTypingModel) {
        Timber.d("showIsTyping $isTyping")
        if (isTyping.conversationId == conversationData.conversationId) {
            isTypingView.setVisible(true)
            IS_TYPING_EXECUTOR.runPending({
                isTypingView.setVisible(false)
            })
        }
    }

    /**
     * Opens a map at zoom 17 for the given coordinates. An event without coordinates does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMapEvent(event: OpenMapEvent) {
        val coordinates = event.coordinates
        coordinates?.apply {
            this@BaseChatRoomFragment.openMapApplication(DEFAULT_ZOOM_LEVEL, latitude, longitude)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(e: DrawerOpenedEvent) {
        chatAdapter.stopPlaying()
    }

    /**
     * Each incoming message is passed on with this room's conversationId, through the same adapter
     * call that sent messages use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(e: ChatMessageReceivedEvent) {
        val chatMessage = e.chatMessage
        chatAdapter.addMessageIfNotExist(chatMessage, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTypingReceived(e: ChatIsTypingEvent) {
        showIsTyping(e.isTypingModel())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeenReceived(e: ChatMessageSeenEvent) {
        chatAdapter.markSeenMessages(e.seenModel(), conversationData.conversationId)
    }

    /**
     * Retry messages are only passed to the presenter to be saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatRetryMessegeReceived(e: ChatRetryMessageEvent) {
        presenter.saveRetryMessage(e.retryMessage)
    }

    internal abstract fun setToolbarTitle(title: String)

    internal abstract fun initToolbar()

    /**
     * The chat room keeps the navigation drawer disabled.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }

    /**
     * Resets isLoading so paging is allowed again, then reloads the newest page.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        isLoading = false
        requestMessagesList(null, false)
    }

    /**
     * Hides the activity's own menu group on this screen.
     */
    override fun onPrepareOptionsMenu(menu: Menu?) {
        menu?.apply {
            setGroupVisible(R.id.group_menu_activity, false)
        }
    }

    /**
     * Rebuilds a create request from the failed message and sends it the normal way, which locks
     * the input.
     */
    override fun onRetryClicked(message: ChatMessage) {
        Timber.d("onRetryClicked $message")
        messageToSend = fromChatMessage(message)
        sendMessage(messageToSend)
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        presenter.removeMessage(message, adapterPosition)
    }

    /**
     * Enters edit mode by filling the input with the message body. The next send press then goes
     * through editMessage(String).
     */
    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        editMessage = message
        editMessagePosition = adapterPosition
        messageEdit.setText(message.body)
    }

    override fun selectMessage(adapterPosition: Int) {
        chatAdapter.selectItem(adapterPosition)
    }

    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * Removes the row at the adapter position captured when the removal was requested.
     */
    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        chatAdapter.removeMessage(adapterPosition)
    }

    companion object {
        val TAG = BaseChatRoomFragment::class.java.simpleName
        const val CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA"

        private const val DEFAULT_ZOOM_LEVEL = 17f
        /**
         * Minimum gap between two typing notices, in milliseconds.
         */
        private const val TYPING_LETTER_TIME_INTERVAL = 3000
        private const val FIRST_ITEM_POSITION = 0
        private const val SHOW_IS_TYPING_DURATION = 4000L
        private val IS_TYPING_EXECUTOR = PendingUIExecutor(SHOW_IS_TYPING_DURATION)

        /**
         * Lets subclasses build the argument bundle that onCreate reads.
         */
        @JvmStatic
        protected fun getChatConversationArgBundle(conversationData: ChatConversationData): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(CHAT_CONVERSATION_DATA, conversationData)
            return bundle
        }
    }

    /**
     * Example: after a notice at t=0, a key at t=1000 sends nothing and a key at t=3500 sends
     * again, because the gap must exceed 3000 ms. Nothing is sent before a conversation id exists.
     */
    private val simpleTextWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            if (System.currentTimeMillis() - sentIsTypingTime > TYPING_LETTER_TIME_INTERVAL && conversationData.hasConversationId) {
                presenter.sendIsTyping(conversationData.conversationId)
                sentIsTypingTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Hides the typing indicator and reports the whole list as seen.
     */
    override fun updateIsTyping() {
        isTypingView.visibility = View.GONE
        val messageModels = chatAdapter.listItems
        presenter.sendSeenRequest(messageModels, conversationData)
    }

    /**
     * Opens or closes the picker based on the state the picker itself reports.
     */
    override fun onAddAttachmentsClicked(isPickerOpened: Boolean) {
        if (isPickerOpened) {
            bottomPicker.closePicker()
        } else {
            bottomPicker.openPicker()
        }
    }

    /**
     * Empty text only shows a hint toast. Edit mode takes priority over creating a new message.
     */
    override fun onSendMessageClicked(message: String) {
        Timber.d("sendMessageClicked")
        when {
            message.isEmpty() -> context!!.showToast(R.string.PLEASE_TYPE_A_MESSAGE, ToastType.INFO)
            editMessage != null -> editMessage(message)
            else -> {
                messageToSend = createMessageToSend(message)
                sendMessage(messageToSend)
            }
        }
    }

    /**
     * A null Uri is ignored. The message starts with an empty body and is stored as uploadMessage.
     * Its preview's randomId is registered as uploading until attachUploadedFilesToModel removes
     * it, and the actual send happens only in onUploadSuccess.
     */
    override fun onUriReceived(resourceUri: Uri?, attachmentType: Int) {
        Timber.d("onUriReceived")
        if (resourceUri != null) {
            val attachment = AttachmentModel(resourceUri, attachmentType)
            messageToSend = createMessageToSend("")
            uploadMessage = messageToSend
            val messageForPreview = getMessageForPreview(
                    messageToSend, attachment, MessageType.SIMPLE, null, account.id())
            chatAdapter.addUploadingMessageId(messageForPreview.randomId)
            presenter.upload(attachment)
        }
    }

    /**
     * The location message has an empty body and an empty attachment list. Its preview row is
     * added at once, and the request goes straight to the presenter without locking the input.
     */
    override fun onLocationReceived(receivedLocation: Location) {
        Timber.d("onLocationReceived")
        messageToSend = createMessageToSend("")
        messageToSend.location = receivedLocation
        messageToSend.attachments = ArrayList()
        val messageForPreview = getMessageForPreview(
                messageToSend, null, MessageType.LOCATION, receivedLocation, account.id())
        chatAdapter.add(messageForPreview)
        presenter.requestSendMessage(messageToSend)
    }
}
