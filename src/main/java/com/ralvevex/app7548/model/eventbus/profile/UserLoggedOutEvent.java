package com.ralvevex.app7548.model.eventbus.profile;

/**
 * Empty marker event, posted once the account is removed.
 */
public class UserLoggedOutEvent {
}
