/*
 * Wraps one ChatIsTypingModel in a final field so it travels as a single object. The accessor
 * returns that same reference.
 */
package com.ralvevex.app7548.model.eventbus.chat;

import com.ralvevex.app7548.model.chat.ChatIsTypingModel;

public class ChatIsTypingEvent {

    private final ChatIsTypingModel mIsTypingModel;

    public ChatIsTypingEvent(ChatIsTypingModel isTypingModel) {
        mIsTypingModel = isTypingModel;
    }

    public ChatIsTypingModel isTypingModel() {
        return mIsTypingModel;
    }
}
