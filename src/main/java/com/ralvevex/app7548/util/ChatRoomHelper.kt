/*
 * Builds and styles the item list of a chat room. Messages are grouped by day, with a date item
 * after each day's messages, and whole days run from newest to oldest. New messages are inserted
 * at index 0, and getLastMessage also looks from index 0. getMessageBackgroundType reads a
 * message's neighbours to pick a BackgroundType, which setupMessageBackground and
 * setupImageMsgBackground turn into a drawable, the avatar's visibility or corner radii, all taken
 * from the menu controller's main template.
 */
package com.ralvevex.app7548.util

import android.support.v7.widget.CardView
import android.view.View
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.Location
import com.ralvevex.app7548.model.chat.DateItem
import com.ralvevex.app7548.model.chat.ListItem
import com.ralvevex.app7548.model.chat.MemberType
import com.ralvevex.app7548.model.chat.MessageStatus
import com.ralvevex.app7548.model.chat.MessageType
import com.ralvevex.app7548.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app7548.model.chat.chatmember.ChatMember
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.file.AttachmentModel
import com.ralvevex.app7548.util.extension.isEmptyOrNullCollection
import com.joooonho.SelectableRoundedImageView
import java.util.Date
import java.util.TreeMap

/**
 * Example: messages from an earlier day A and a later day B give [B's messages, DateItem(B), A's
 * messages, DateItem(A)]. Within a day, messages keep their input order. An empty input gives an
 * empty list.
 */
fun consolidateMessages(messages: List<ChatMessage>): List<ListItem> {
    val result = arrayListOf<ListItem>()
    val chatMessagesWithDateGroup = groupDataIntoHashMap(messages)

    val dateList = chatMessagesWithDateGroup.keys.toMutableList()

    // The TreeMap keys are in ascending date order, so walking them backwards puts the newest day
    // first.
    for (i in dateList.indices.reversed()) {
        val date = dateList[i]
        val dateItem = DateItem()
        dateItem.date = date
        val groupListByDate = chatMessagesWithDateGroup[date]

        // Each key was created together with a non-empty list, so the !! cannot fail here.
        groupListByDate!!.also { result.addAll(it) }

        result.add(dateItem)
    }

    return result
}

/**
 * Keys are whatever getDate returns for createdOn, so two messages share a group only when getDate
 * maps them to equal Dates.
 */
private fun groupDataIntoHashMap(chatMessages: List<ChatMessage>): TreeMap<Date, MutableList<ChatMessage>> {
    val groupedHashMap: TreeMap<Date, MutableList<ChatMessage>> = TreeMap()

    for (message in chatMessages) {
        val date = getDate(message.createdOn)
        if (groupedHashMap.containsKey(date)) {
            groupedHashMap[date]?.add(message)
        } else {
            val list: MutableList<ChatMessage> = ArrayList()
            list.add(message)
            groupedHashMap[date] = list
        }
    }
    return groupedHashMap
}

/**
 * lastMessage must not be null, because the !! throws on null. The two messages are compared only
 * by their getDate keys.
 */
fun isMessageFromNewDate(newChatMessage: ChatMessage, lastMessage: ChatMessage?): Boolean {
    val currentDate = getDate(newChatMessage.createdOn)
    val prevDate = getDate(lastMessage!!.createdOn)

    return currentDate != prevDate
}

// item type 1 is a chat message
fun getLastMessage(listItems: List<ListItem>): ChatMessage? {
    // Returns the type-1 item closest to index 0, or null when there is none. The cast assumes
    // every type-1 item is a ChatMessage.
    return listItems.firstOrNull { it.type == 1 } as ChatMessage?
}

fun isExistMoreThenOneMessage(listItems: List<ListItem>) : Boolean {
    // Counts every list item, date items included. For example, one message plus its date item is
    // 2 items, which gives false, while 3 items give true.
    return !listItems.isEmptyOrNullCollection() && listItems.size > MIN_SIZE_OF_ITEMS_LIST
}

fun getMessageForPreview(chatCreateMessage: ChatCreateMessage, attachmentModel: AttachmentModel?, messageType: MessageType,
                         location: Location?, userId: Int): ChatMessage {
    // Builds a local copy of an outgoing message: stamped now, marked own and NOT_SENT, and owned
    // by userId as a CLIENT. The conversation, random id, body and members are taken from the
    // create request.
    return ChatMessage(createdOn = System.currentTimeMillis(),
        isOwn = true, status = MessageStatus.NOT_SENT, owner = ChatMember(id = userId, memberType = MemberType.CLIENT),
        messageType = messageType, conversationId = chatCreateMessage.conversationId,
        randomId = chatCreateMessage.randomId, body = chatCreateMessage.body,
        location = location, members = chatCreateMessage.members, attachmentModel = attachmentModel)
}

fun setupImageMsgBackground(menuController: MenuController, imageView: SelectableRoundedImageView, messageBackgroundType: BackgroundType,
                            isMineMsg: Boolean) {
    val mainTemplate = menuController.mainTemplate
    // One radius is used for every rounded corner; a group position only decides which corners are
    // set to 0.
    val roundedBorder = mainTemplate.getChatRoomImgCornerRadiusDp(menuController.activity)
    when(messageBackgroundType) {
        BackgroundType.SINGLE -> {
            imageView.setCornerRadiiDP(roundedBorder, roundedBorder, roundedBorder, roundedBorder)
        }
        BackgroundType.TOP -> {
            // For own messages the flattened corners are always argument 2 and/or 4, and for other
            // people's messages argument 1 and/or 3. A run of bubbles therefore stays square on
            // one side only.
            if(isMineMsg) {
                imageView.setCornerRadiiDP(roundedBorder, 0f, roundedBorder, roundedBorder)
            } else {
                imageView.setCornerRadiiDP(0f, roundedBorder, roundedBorder, roundedBorder)
            }
        }
        BackgroundType.MIDDLE -> {
            if(isMineMsg) {
                imageView.setCornerRadiiDP(roundedBorder, 0f, roundedBorder, 0f)
            } else {
                imageView.setCornerRadiiDP(0f, roundedBorder, 0f, roundedBorder)
            }
        }
        BackgroundType.BOTTOM -> {
            if(isMineMsg) {
                imageView.setCornerRadiiDP(roundedBorder, roundedBorder, roundedBorder, 0f)
            } else {
                imageView.setCornerRadiiDP(roundedBorder, roundedBorder, 0f, roundedBorder)
            }
        }
    }
}

fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType, messageView: View, isMineMsg: Boolean) {
    // With no avatar view passed, only the background changes, because the safe calls skip the
    // visibility updates.
    setupMessageBackground(menuController, backgroundType, messageView, null, isMineMsg)
}

fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType, messageView: View,
                           userLogo: CardView?, isMineMsg: Boolean) {
    val mainTemplate = menuController.mainTemplate
    when(backgroundType) {
        BackgroundType.SINGLE -> {
            messageView.setBackgroundResource(if (isMineMsg)
                mainTemplate.getChatRoomMineSingleBgDrawable() else mainTemplate.getChatRoomOtherSingleBgDrawable())
            // SINGLE and TOP always show the avatar. MIDDLE and BOTTOM leave that choice to the
            // template.
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.TOP -> {
            messageView.setBackgroundResource(if (isMineMsg)
                mainTemplate.getChatRoomMineTopBgDrawable() else mainTemplate.getChatRoomOtherTopBgDrawable())
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.MIDDLE -> {
            messageView.setBackgroundResource(if (isMineMsg)
                mainTemplate.getChatRoomMineMiddleBgDrawable() else mainTemplate.getChatRoomOtherMiddleBgDrawable())
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
        BackgroundType.BOTTOM -> {
            messageView.setBackgroundResource(if (isMineMsg)
                mainTemplate.getChatRoomMineBottomBgDrawable() else mainTemplate.getChatRoomOtherBottomBgDrawable())
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
    }
}

// picks the bubble shape from whether the neighbouring messages have the same sender
fun getMessageBackgroundType(listItems: List<ListItem>, position: Int): BackgroundType {
    // The item at position must be a ChatMessage, or the cast below throws. A neighbour that is
    // not type 1, such as a date item, counts as a different author.
    val previousListItem = if((position-1) < 0) null else listItems[position-1]
    val nextListItem = if((position+1) < listItems.size) listItems[position+1] else null
    var messageType = BackgroundType.TOP
    var isPrevListItemFromTheSameAuthor = false
    var isNextListItemFromTheSameAuthor = false
    val currentSenderId = (listItems[position] as ChatMessage).owner.id

    if(previousListItem == null) {
        // At position 0: a lone item is SINGLE, and with a next item it is TOP only if that item
        // has the same sender.
        if(nextListItem == null) return BackgroundType.SINGLE

        if(nextListItem.type == 1) isNextListItemFromTheSameAuthor =
                (nextListItem as ChatMessage).owner?.id == currentSenderId

        return if(isNextListItemFromTheSameAuthor) BackgroundType.TOP else BackgroundType.SINGLE
    }

    if(nextListItem != null) {
        if(previousListItem.type == 1) isPrevListItemFromTheSameAuthor =
                (previousListItem as ChatMessage).owner?.id == currentSenderId

        if(nextListItem.type == 1) isNextListItemFromTheSameAuthor =
                (nextListItem as ChatMessage).owner?.id == currentSenderId

        // If only the next item matches, no branch applies and the TOP default stays. Example:
        // sender ids [5, 5, 7] at position 1 have a matching previous item and a different next
        // item, so the result is BOTTOM.
        when {
            isPrevListItemFromTheSameAuthor && isNextListItemFromTheSameAuthor -> messageType = BackgroundType.MIDDLE
            isPrevListItemFromTheSameAuthor -> messageType = BackgroundType.BOTTOM
            !isPrevListItemFromTheSameAuthor && !isNextListItemFromTheSameAuthor -> messageType = BackgroundType.SINGLE
        }
    }

    return messageType
}

fun addNewDateMessageGroup(message: ChatMessage, listItems: MutableList<ListItem>) {
    val dateItem = DateItem()
    dateItem.date = getDate(message.createdOn)

    // The second insert pushes the date item to index 1, so the message ends up first with its
    // date item right after it, in the same order consolidateMessages produces.
    listItems.add(0, dateItem)
    listItems.add(0, message)
}

private const val MIN_SIZE_OF_ITEMS_LIST = 2
