/*
 * Holds the intent extra key under which a chat notification hands its message to MenuActivity.
 */
package com.ralvevex.app7548.component.notification;

public final class NotificationExtras {

    public static final String CHAT_MESSAGE_EXTRA = "CHAT_MESSAGE_EXTRA";

}
