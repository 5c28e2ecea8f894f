/*
 * Empty marker interface that a type can implement to be tagged.
 */
package com.ralvevex.app7548.model.eventbus;

public interface Event {
}
