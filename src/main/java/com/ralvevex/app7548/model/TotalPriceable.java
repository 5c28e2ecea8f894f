/*
 * Gives a total price as a double for a given quantity.
 */
package com.ralvevex.app7548.model;

public interface TotalPriceable {

    double totalPrice(int quantity);

}
