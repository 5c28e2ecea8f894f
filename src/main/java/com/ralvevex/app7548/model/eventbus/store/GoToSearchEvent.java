/*
 * Empty event; subscribers need nothing beyond its type.
 */
package com.ralvevex.app7548.model.eventbus.store;

public class GoToSearchEvent {
}
