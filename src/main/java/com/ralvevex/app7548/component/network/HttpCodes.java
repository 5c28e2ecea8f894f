/*
 * Holds HTTP status numbers the network layer compares responses against.
 */
package com.ralvevex.app7548.component.network;

public interface HttpCodes {
    int UNAUTHORIZED = 401;
}
