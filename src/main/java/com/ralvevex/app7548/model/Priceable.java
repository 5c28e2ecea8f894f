/*
 * Gives a price as a double for a given int value.
 */
package com.ralvevex.app7548.model;

public interface Priceable {

    double price(int value);

}
