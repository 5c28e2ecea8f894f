/*
 * Extends ResponseSubscriber with an onProgress callback that receives an integer value.
 */
package com.ralvevex.app7548.component.network;

public abstract class ProgressResponseSubscriber<T> extends ResponseSubscriber<T>  {

    public abstract void onProgress(int value);
}
