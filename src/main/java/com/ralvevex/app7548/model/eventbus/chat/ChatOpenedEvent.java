/*
 * Carries a conversation id string, set in the constructor and exposed only through a getter.
 */
package com.ralvevex.app7548.model.eventbus.chat;

public class ChatOpenedEvent {

    private String mConversationId;

    public ChatOpenedEvent(String conversationId) {
        this.mConversationId = conversationId;
    }

    public String getConversationId() {
        return mConversationId;
    }
}
