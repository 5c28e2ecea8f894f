/*
 * A class with no fields or methods, so an instance carries no state of its own.
 */
package com.ralvevex.app7548.model.shop;

public class GoToCartEvent {

}
