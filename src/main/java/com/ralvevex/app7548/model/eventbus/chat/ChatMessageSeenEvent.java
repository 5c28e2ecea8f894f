/*
 * Holds one ChatSeenModel in a final field; the accessor returns the same instance the constructor
 * received.
 */
package com.ralvevex.app7548.model.eventbus.chat;

import com.ralvevex.app7548.model.chat.ChatSeenModel;

public class ChatMessageSeenEvent {

    private final ChatSeenModel mSeenModel;

    public ChatMessageSeenEvent(ChatSeenModel seenModel) {
        mSeenModel = seenModel;
    }

    public ChatSeenModel seenModel() {
        return mSeenModel;
    }
}
