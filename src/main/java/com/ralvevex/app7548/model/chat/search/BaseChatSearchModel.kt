/*
 * Abstract base for chat search results, each reporting an integer view type.
 */
package com.ralvevex.app7548.model.chat.search

abstract class BaseChatSearchModel {
    abstract fun getViewType(): Int
}
