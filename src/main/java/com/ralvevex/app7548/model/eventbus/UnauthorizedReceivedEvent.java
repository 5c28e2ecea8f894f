package com.ralvevex.app7548.model.eventbus;

/**
 * Posted for every HTTP 401 answer; carries no data.
 */
public class UnauthorizedReceivedEvent {
}
