package com.ralvevex.app7548.model.eventbus.chat;

import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage;

/**
 * A chat message that arrived from the hub.
 */
public class ChatMessageReceivedEvent {

    private final ChatMessage mChatMessage;

    public ChatMessageReceivedEvent(ChatMessage chatMessage) {
        mChatMessage = chatMessage;
    }

    public ChatMessage getChatMessage() {
        return mChatMessage;
    }
}
