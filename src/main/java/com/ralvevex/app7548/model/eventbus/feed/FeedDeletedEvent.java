/*
 * Carries no feed, unlike FeedDeleteEvent; only its type matters to a receiver.
 */
package com.ralvevex.app7548.model.eventbus.feed;

public class FeedDeletedEvent {
}
