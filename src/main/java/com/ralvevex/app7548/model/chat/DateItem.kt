package com.ralvevex.app7548.model.chat

import java.util.Date

/**
 * Date header of the chat room list. Two headers of the same day are equal, so a page that
 * repeats a day can replace the old header.
 */
data class DateItem(var date: Date? = null) : ListItem() {
    override val type: Int
        get() = 0
}
