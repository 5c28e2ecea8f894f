/*
 * Empty class, so only its type carries meaning to a receiver.
 */
package com.ralvevex.app7548.model.eventbus.chat;

public class ShowMenuEvent {
}
