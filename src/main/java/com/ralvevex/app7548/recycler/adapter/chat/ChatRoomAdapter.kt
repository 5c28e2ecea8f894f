/*
 * Feeds a RecyclerView with one chat conversation as a single list of date separators (type 0) and
 * chat messages (type 1). New messages go in at index 0, and paged batches are appended after the
 * existing items. getItemViewType maps each item to one of thirteen integer view types by sender,
 * message kind and attachment type. onCreateViewHolder builds the holder for that integer, mostly
 * through the template from menuController, and onBindViewHolder casts it back by the same
 * integer. The ids of uploading messages, the selected row and the last clicked audio view live
 * beside the list and feed into binding.
 */
package com.ralvevex.app7548.recycler.adapter.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.chat.ChatSeenModel
import com.ralvevex.app7548.model.chat.DateItem
import com.ralvevex.app7548.model.chat.ListItem
import com.ralvevex.app7548.model.chat.MessageStatus
import com.ralvevex.app7548.model.chat.MessageType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app7548.model.chat.chatmessage.hasOnlyOneAttachment
import com.ralvevex.app7548.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app7548.model.file.ServerAttachmentType
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app7548.util.addNewDateMessageGroup
import com.ralvevex.app7548.util.getLastMessage
import com.ralvevex.app7548.util.getMessageBackgroundType
import com.ralvevex.app7548.util.isMessageFromNewDate
import com.ralvevex.app7548.view.audioplayer.AudioView
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Builds no holders itself beyond the somebody-text and date rows. menuController supplies the
 * template that makes the rest, and onMessageItemClicked is handed to the holders for own messages
 * and also called from here for updateIsTyping.
 */
class ChatRoomAdapter(internal val menuController: MenuController,
                      internal val onMessageItemClicked: MessagesActionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    companion object {
        /**
         * Starting value of lastSelectedPosition, so no real row matches it until selectItem runs.
         */
        val NO_SELECTED_POSITION: Int = -1
        
        /**
         * These thirteen integers must stay distinct, because getItemViewType, onCreateViewHolder
         * and onBindViewHolder all switch on them. Two equal values would make a holder be cast to
         * the wrong class when it is bound.
         */
        @JvmStatic private val VIEW_TYPE_MY_MESSAGE = 0
        @JvmStatic private val VIEW_TYPE_SOMEBODY_MESSAGE = 1
        
        @JvmStatic private val VIEW_TYPE_MY_IMAGE_MESSAGE = 2
        @JvmStatic private val VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE = 3
        @JvmStatic private val VIEW_TYPE_MY_VIDEO_MESSAGE = 4
        @JvmStatic private val VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE = 5
        @JvmStatic private val VIEW_TYPE_MY_AUDIO_MESSAGE = 6
        @JvmStatic private val VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE = 7
        @JvmStatic private val VIEW_TYPE_MY_FILE_MESSAGE = 8
        @JvmStatic private val VIEW_TYPE_SOMEBODY_FILE_MESSAGE = 9
        
        @JvmStatic private val VIEW_TYPE_DATE = 10
        
        @JvmStatic private val VIEW_TYPE_MY_LOCATION_MESSAGE = 11
        @JvmStatic private val VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE = 12
    }
    
    /**
     * Only this class can replace or reorder the list. Each item is treated as a DateItem when its
     * type is 0 and as a ChatMessage otherwise, and casts throughout the adapter depend on that
     * pairing.
     */
    var listItems: ArrayList<ListItem> = ArrayList()
        private set(value) {
            field = value
        }
    /**
     * Being a set, repeated adds of one id collapse, so a single removeUploadingMessageId clears
     * it.
     */
    private val loadingMessagesIds: HashSet<String> = HashSet()
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION
    private var currentAudioView : AudioView? = null
    
    /**
     * Does not redraw, so the uploading state shows only after the next bind. onBindViewHolder
     * looks ids up by message.randomId, so the id passed here must be that randomId.
     */
    fun addUploadingMessageId(messageId: String) {
        loadingMessagesIds.add(messageId)
    }
    
    /**
     * Redraws every row so the holder of the finished message is rebound with isUploading false.
     */
    fun removeUploadingMessageId(messageId: String) {
        loadingMessagesIds.remove(messageId)
        notifyDataSetChanged()
    }
    
    private fun isUploading(messageId: String) = loadingMessagesIds.contains(messageId)
    
    /**
     * addAll at index 0 keeps the given order, so chatMessages[0] ends up as the first row, ahead
     * of everything already shown.
     */
    fun addNotSentMessages(chatMessages: MutableList<ChatMessage>) {
        listItems.addAll(0, chatMessages)
        notifyDataSetChanged()
    }
    
    /**
     * With isPagination false the list is replaced. With true the batch goes after the current
     * items, for example 20 shown plus 20 paged gives 40 rows.
     */
    fun addAll(chatMessages: List<ListItem>, isPagination: Boolean) {
        if (!isPagination) {
            listItems.clear()
        }
        listItems.addAll(chatMessages)
        notifyDataSetChanged()
    }
    
    /**
     * Puts the message at index 0 as it is: unlike insertFirstAndScroll, it neither reorders
     * attachments nor adds a date separator.
     */
    fun add(message: ChatMessage) {
        listItems.add(0, message)
        notifyDataSetChanged()
    }
    
    // Runs the attachment filter over every chat message (type 1) in the list
    fun filterMessageAttachments() {
        // The filter keeps only message items, so the cast below never meets a DateItem. No redraw
        // follows, so callers must notify afterwards.
        val messageListItems = listItems.filter { it -> it.type == 1 }
        messageListItems.forEach { filterMessageAttachments(it as ChatMessage) }
    }
    
    /**
     * Later items shift down by one, so positions held elsewhere go stale, which is why every row
     * is redrawn.
     */
    fun removeMessage(position: Int) {
        listItems.removeAt(position)
        notifyDataSetChanged()
    }
    
    /**
     * Sorts attachments into buckets by type. Types 0 and 1 go to images, 4 to files and 2 to
     * audios; any other type is left out. Null or empty attachments do nothing.
     */
    private fun filterMessageAttachments(message: ChatMessage) {
        val imagesAttachments = ArrayList<ServerAttachment>()
        val filesAttachments = ArrayList<ServerAttachment>()
        val audiosAttachments = ArrayList<ServerAttachment>()
        val attachments = message.attachments
        
        fun filterImages(attachment: ServerAttachment) {
            imagesAttachments.add(attachment)
        }
        
        fun filterFiles(attachment: ServerAttachment) {
            filesAttachments.add(attachment)
        }
        
        fun filterAudios(attachment: ServerAttachment) {
            audiosAttachments.add(attachment)
        }
        
        // message.attachments is left untouched when null or empty. Otherwise it is replaced by a
        // new list holding only the three kinds of bucket.
        if (!attachments.isNullOrEmpty()) {
            attachments!!.forEach { attachment ->
                when (attachment.type) {
                    ServerAttachmentType.IMAGE, ServerAttachmentType.VIDEO -> {
                        filterImages(attachment)
                    }
                    ServerAttachmentType.FILE -> {
                        filterFiles(attachment)
                    }
                    ServerAttachmentType.AUDIO -> {
                        filterAudios(attachment)
                    }
                }
            }
            // Joined in bucket order: all images, then files, then audios. For types [2, 0, 4]
            // the order is 0, 4, 2.
            val filteredAttachments = arrayListOf(*imagesAttachments.toTypedArray(), *filesAttachments.toTypedArray(),
                    *audiosAttachments.toTypedArray())
            message.attachments = filteredAttachments
        }
        
    }
    
    /**
     * Acts only when the seen event belongs to the shown conversation. Only the message whose id
     * equals seenModel.messageId is set to SEEN, and the rows are redrawn to show it.
     */
    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        Timber.d("markSeenMessages")
        // Kotlin == compares by equals and accepts nulls, so a null conversationId matches only a
        // seen event whose conversationId is also null.
        if (seenModel.conversationId == conversationId) {
            val seenMessageId = seenModel.messageId
            val messages = listItems.filter { listItem ->
                listItem.type == 1 && (listItem as ChatMessage).id == seenMessageId
            }
            messages.forEach {
                (it as ChatMessage).status = MessageStatus.SEEN
            }
            // Skips the full redraw when no shown message carries the seen id.
            if (messages.isNotEmpty()) {
                notifyDataSetChanged()
            }
        }
    }
    
    /**
     * Swaps the item at that position and redraws only that row. A position outside the list
     * throws from ArrayList.set.
     */
    fun editMessage(message: ChatMessage, adapterPosition: Int) {
        listItems[adapterPosition] = message
        notifyItemChanged(adapterPosition)
    }
    
    /**
     * Moves the message to the front: the old entry is dropped wherever it was and the new one
     * goes in at index 0. No attachment reordering or date separator is applied.
     */
    private fun updateMessage(foundMessage: ChatMessage, newMessage: ChatMessage) {
        listItems.remove(foundMessage)
        listItems.add(0, newMessage)
        notifyDataSetChanged()
    }
    
    /**
     * Matches by randomId rather than id. When a match is found, conversationId is not checked at
     * all.
     */
    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        Timber.d("addMessageIfNotExist, message $message")
        // firstOrNull returns null when no message shares the randomId, hence the nullable cast.
        val foundMessage = listItems.firstOrNull { listItem ->
            listItem.type == 1 &&
                    (listItem as ChatMessage).randomId == message.randomId
        } as ChatMessage?
        
        fun possibleNotSentMessage() = foundMessage != null && foundMessage.status == MessageStatus.NOT_SENT
        fun possibleSentMessage() = foundMessage != null
        
        // Branch order matters, because possibleSentMessage is true for any found message.
        // Checking NOT_SENT first sends failed messages through insertFirstAndScroll, while every
        // other match goes through updateMessage.
        when {
            possibleNotSentMessage() -> {
                listItems.remove(foundMessage!!)
                insertFirstAndScroll(message)
            }
            possibleSentMessage() -> {
                updateMessage(foundMessage as ChatMessage, message)
            }
            // An unseen message is added only when it belongs to the shown conversation. If it
            // arrives already NOT_SENT, a ChatRetryMessageEvent is posted on the default EventBus
            // so a subscriber can resend it.
            message.conversationId == conversationId -> {
                insertFirstAndScroll(message)
                if (message.status == MessageStatus.NOT_SENT) {
                    EventBus.getDefault().post(ChatRetryMessageEvent(message))
                }
            }
        }
    }
    
    /**
     * Attachments are reordered before the message is shown, so getItemViewType and the holders
     * see the bucketed order. The date check runs after the insert, with the list already holding
     * the new message. updateIsTyping is called after the redraw.
     */
    private fun insertFirstAndScroll(message: ChatMessage) {
        filterMessageAttachments(message)
        listItems.add(0, message)
        if (isMessageFromNewDate(message, getLastMessage(listItems))) {
            addNewDateMessageGroup(message, listItems)
        }
        notifyDataSetChanged()
        onMessageItemClicked.updateIsTyping()
    }
    
    /**
     * Removes every current item that equals some item in newItems, whatever its type. The check
     * uses List.contains, so it relies on the items' equals.
     */
    fun updateDates(newItems: List<ListItem>) {
        val datesToDelete = listItems.filter { listItem -> newItems.contains(listItem) }
        listItems.removeAll(datesToDelete)
        notifyDataSetChanged()
    }
    
    /**
     * Empties the list without notifying, so the RecyclerView keeps its old rows until a later
     * notify, for example from addAll.
     */
    fun clear() {
        listItems.clear()
    }
    
    /**
     * Example: an own SIMPLE message with a single VIDEO attachment goes through
     * getMessageViewType and returns 4. Any messageType other than SIMPLE is drawn as a location
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = listItems[position]
        if (item.type == 0) {
            return VIEW_TYPE_DATE
        }
        
        val message = item as ChatMessage
        return if (message.messageType == MessageType.SIMPLE) {
            if (message.hasOnlyOneAttachment()) {
                getMessageViewType(message)
            } else {
                getPreviewMessageViewType(message)
            }
        } else {
            if (message.isOwn) {
                VIEW_TYPE_MY_LOCATION_MESSAGE
            } else {
                VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE
            }
        }
    }
    
    /**
     * Reached only when hasOnlyOneAttachment is true. A null first attachment, or a type outside
     * the four listed, falls to the else branch and throws.
     */
    private fun getMessageViewType(message: ChatMessage): Int {
        val attachment = message.getFirstAttachment()
        val isMyMessage = message.isOwn
        return when (attachment?.type) {
            ServerAttachmentType.IMAGE -> if (isMyMessage) VIEW_TYPE_MY_IMAGE_MESSAGE else VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE
            ServerAttachmentType.VIDEO -> if (isMyMessage) VIEW_TYPE_MY_VIDEO_MESSAGE else VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE
            ServerAttachmentType.AUDIO -> if (isMyMessage) VIEW_TYPE_MY_AUDIO_MESSAGE else VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE
            ServerAttachmentType.FILE -> if (isMyMessage) VIEW_TYPE_MY_FILE_MESSAGE else VIEW_TYPE_SOMEBODY_FILE_MESSAGE
            else -> throw IllegalStateException("Unknown type of file $attachment")
        }
    }
    
    /**
     * A non-null attachmentModel decides the type from its type() alone. Without one, the message
     * is a plain text row, and ownership picks between 0 and 1.
     */
    private fun getPreviewMessageViewType(message: ChatMessage): Int {
        val attachment = message.attachmentModel
        attachment?.let {
            return when (it.type()) {
                ServerAttachmentType.FILE -> VIEW_TYPE_MY_FILE_MESSAGE
                ServerAttachmentType.IMAGE -> VIEW_TYPE_MY_IMAGE_MESSAGE
                ServerAttachmentType.VIDEO -> VIEW_TYPE_MY_VIDEO_MESSAGE
                ServerAttachmentType.AUDIO -> VIEW_TYPE_MY_AUDIO_MESSAGE
                else -> throw IllegalStateException("Unknown type of file $attachment")
            }
        }
        return if (message.isOwn) VIEW_TYPE_MY_MESSAGE else VIEW_TYPE_SOMEBODY_MESSAGE
    }
    
    /**
     * Holders for own messages get onMessageItemClicked so they can report select, edit, remove
     * and retry actions. The holders for somebody's messages and for dates do not get it. An
     * integer not listed here throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.d("onCreateViewHolder $viewType")
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        var holder: RecyclerView.ViewHolder
        
        when (viewType) {
            // Own text rows come from the template's factory. The somebody text row and the date
            // row below are inflated here from layout ids the template provides.
            VIEW_TYPE_MY_MESSAGE -> {
                holder = menuController.getMainTemplate().getChatRoomMyMessageViewHolder(menuController, parent,
                        onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                val view = inflater.inflate(menuController.getMainTemplate().getChatRoomSomebodyMessageLayoutId(), parent, false)
                holder = SomebodyMessageViewHolder(view, menuController)
            }
            VIEW_TYPE_MY_IMAGE_MESSAGE -> {
                holder = menuController.getMainTemplate().getChatRoomMySingleImageViewHolder(menuController, parent,
                        onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> {
                holder = menuController.getMainTemplate().getChatRoomSomebodySingleImageViewHolder(menuController, parent)
            }
            VIEW_TYPE_MY_VIDEO_MESSAGE -> {
                holder = menuController.getMainTemplate().getChatRoomMyVideoViewHolder(menuController, parent,
                        onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE -> {
                holder = menuController.getMainTemplate().getChatRoomSomebodyVideoViewHolder(menuController, parent)
            }
            VIEW_TYPE_MY_AUDIO_MESSAGE -> {
                holder = menuController.getMainTemplate().getChatRoomMySingleAudioViewHolder(menuController, parent,
                        onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> {
                holder = menuController.getMainTemplate().getChatRoomSomebodySingleAudioViewHolder(menuController, parent)
            }
            VIEW_TYPE_MY_FILE_MESSAGE -> {
                holder = menuController.getMainTemplate().getChatRoomMySingleFileViewHolder(menuController, parent,
                        onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> {
                holder = menuController.getMainTemplate().getChatRoomSomebodySingleFileViewHolder(menuController, parent)
            }
            VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                holder = menuController.getMainTemplate().getChatRoomMyLocationViewHolder(menuController, parent,
                        onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                holder = menuController.getMainTemplate().getChatRoomSomebodyLocationViewHolder(menuController, parent)
            }
            VIEW_TYPE_DATE -> {
                val view = inflater.inflate(menuController.getMainTemplate().getChatRoomDateLayoutId(), parent, false)
                holder = DateViewHolder(view)
            }
            else -> {
                throw IllegalStateException("Unknown view type $viewType")
            }
        }
        return holder
    }
    
    /**
     * Dispatches on holder.itemViewType, so each cast must match the class onCreateViewHolder
     * built for that integer. Every message row gets its background type from
     * getMessageBackgroundType over the whole list and its position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder $holder")
        if (holder.itemViewType == VIEW_TYPE_DATE) {
            val dateItem = listItems[position] as DateItem
            (holder as DateViewHolder).bind(dateItem)
        } else {
            val message = listItems[position] as ChatMessage
            when (holder.itemViewType) {
                // Only own text rows receive the selection flag, which is true when this position
                // equals lastSelectedPosition.
                VIEW_TYPE_MY_MESSAGE -> {
                    (holder as BaseMyMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position),
                            lastSelectedPosition == position)
                }
                VIEW_TYPE_SOMEBODY_MESSAGE -> {
                    (holder as SomebodyMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
                }
                // Own media and file rows also get the uploading flag, looked up by randomId in
                // loadingMessagesIds.
                VIEW_TYPE_MY_IMAGE_MESSAGE -> {
                    (holder as BaseMySingleImageMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position),
                            isUploading(message.randomId))
                }
                VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> {
                    (holder as BaseSomebodySingleImageMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
                }
                VIEW_TYPE_MY_VIDEO_MESSAGE -> {
                    (holder as BaseMySingleVideoMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position),
                            isUploading(message.randomId))
                }
                VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE -> {
                    (holder as BaseSomebodySingleVideoMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
                }
                // Both audio kinds get a fresh listener on each bind, and all of these listeners
                // share currentAudioView.
                VIEW_TYPE_MY_AUDIO_MESSAGE -> {
                    (holder as BaseMySingleAudioMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position),
                            isUploading(message.randomId), onAudioPlayPauseClicked())
                }
                VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> {
                    (holder as BaseSomebodySingleAudioMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position),
                            onAudioPlayPauseClicked())
                }
                VIEW_TYPE_MY_FILE_MESSAGE -> {
                    (holder as BaseMySingleFileMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position),
                            isUploading(message.randomId))
                }
                VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> {
                    (holder as BaseSomebodySingleFileMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
                }
                VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                    (holder as BaseMyLocationMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
                }
                VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                    (holder as BaseSomebodyLocationMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
                }
            }
        }
    }
    
    /**
     * Redraws the new row and the previously selected one, so the old highlight is cleared and the
     * new one drawn on bind. The field is updated only after both notifications.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
    
    override fun getItemCount(): Int = listItems.size
    
    /**
     * Implemented by the adapter's owner. Apart from updateIsTyping, which this adapter calls
     * after insertFirstAndScroll, these methods are invoked by the own-message holders.
     */
    interface MessagesActionCallback {
        fun selectMessage(adapterPosition: Int)
        fun editMessage(message: ChatMessage, adapterPosition: Int)
        fun removeMessage(message: ChatMessage, adapterPosition: Int)
        fun onRetryClicked(message: ChatMessage)
        fun updateIsTyping()
    }
    
    /**
     * When any audio view is clicked, the one clicked before it is stopped if it is a different
     * view, and the clicked one becomes current.
     */
    private fun onAudioPlayPauseClicked() : AudioView.OnPlayPauseClickListener {
        return object : AudioView.OnPlayPauseClickListener {
            override fun onPlayPauseClicked(view: AudioView) {
                stopPlaying(view)
                currentAudioView = view
            }
        }
    }
    
    /**
     * Stops nothing when there is no current view or when the same view is clicked again, so that
     * view's own play/pause handling decides what happens.
     */
    private fun stopPlaying(audioView: AudioView) {
        if (currentAudioView !=null && currentAudioView != audioView) {
            currentAudioView!!.stop()
        }
    }
    
    /**
     * Stops whichever audio view was last clicked, but keeps the reference, so a later click on
     * another view calls stop on it once more.
     */
    fun stopPlaying() {
        if (currentAudioView != null) {
            currentAudioView!!.stop()
        }
    }
    
}
