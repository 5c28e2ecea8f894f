/*
 * Contract for turning one input of type R into a T.
 */
package com.ralvevex.app7548.model.adapter;

public interface ConvertAdapter<T, R> {

    T convert(R in);
}
