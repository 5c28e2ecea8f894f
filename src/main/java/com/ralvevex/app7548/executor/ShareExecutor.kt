/*
 * Contract for starting a share, cancelling it and checking it.
 */
package com.ralvevex.app7548.executor

interface ShareExecutor {

    fun share()
    fun isCancelled(): Boolean
    fun cancel()
}
