/*
 * Runs the action only when the flag is true.
 */
package com.ralvevex.app7548.util

fun checkConfiguration(checkedValue: Boolean, performerTrue: () -> Unit) {
    if(checkedValue)
        performerTrue.invoke()
}
