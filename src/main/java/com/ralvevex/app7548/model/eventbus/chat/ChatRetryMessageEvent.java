package com.ralvevex.app7548.model.eventbus.chat;

import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage;

/**
 * A message that arrived as not sent, to be kept for a retry.
 */
public class ChatRetryMessageEvent {

    private final ChatMessage mRetryMessage;

    public ChatRetryMessageEvent(ChatMessage retryMessage) {
        mRetryMessage = retryMessage;
    }

    public ChatMessage getRetryMessage() {
        return mRetryMessage;
    }
}
