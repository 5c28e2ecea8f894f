/*
 * Empty event type with no fields; only its posting carries meaning.
 */
package com.ralvevex.app7548.model.eventbus.shop;

public class PurchaseDeletedEvent {

}
