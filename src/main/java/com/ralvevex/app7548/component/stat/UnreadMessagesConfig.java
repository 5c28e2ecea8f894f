package com.ralvevex.app7548.component.stat;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * Counts unread chat messages per conversation, one preference per conversation. The menu badge
 * shows the sum over all conversations.
 */
public class UnreadMessagesConfig {

    private static final String UNREAD_CHAT_PREF_PREFIX = "UNREAD_CHAT_PREF_";

    private final SharedPreferences mPreferences;

    public UnreadMessagesConfig(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public void increaseCounter(String conversationId) {
        String key = UNREAD_CHAT_PREF_PREFIX + conversationId;
        mPreferences.edit()
                .putInt(key, mPreferences.getInt(key, 0) + 1)
                .apply();
    }

    /**
     * Called when the conversation is opened: its messages count as read.
     */
    public void removeUnreadChat(String conversationId) {
        mPreferences.edit()
                .remove(UNREAD_CHAT_PREF_PREFIX + conversationId)
                .apply();
    }

    public int getUnreadCounter() {
        int counter = 0;
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(UNREAD_CHAT_PREF_PREFIX)) {
                counter += (Integer) entry.getValue();
            }
        }
        return counter;
    }

    /**
     * Forgets every conversation's count, e.g. when the user logs out.
     */
    public void clearUnreadCounter() {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (String key : mPreferences.getAll().keySet()) {
            if (key.startsWith(UNREAD_CHAT_PREF_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
