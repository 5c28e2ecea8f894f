package com.ralvevex.app7548.model.chat

/**
 * A row of the chat room list: type 0 is a date header (DateItem), type 1 a ChatMessage.
 */
abstract class ListItem {
    abstract val type: Int
}
