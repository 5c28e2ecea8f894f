/*
 * Debounces work for the main thread. Each runPending call cancels the pending task and schedules
 * a new one on a single scheduler thread shared by every instance. After delay milliseconds, the
 * runnable is posted to the main-looper handler, so only the last call made within one delay
 * window reaches the UI.
 */
package com.ralvevex.app7548.util

import android.os.Handler
import android.os.Looper
import timber.log.Timber
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class PendingUIExecutor(private val delay: Long) {
    companion object {
        private val UI_HANDLER = Handler(Looper.getMainLooper())
        private val SHARED_EXECUTOR = Executors.newSingleThreadScheduledExecutor()
    }

    private var future: ScheduledFuture<*>? = null

    fun runPending(runnable: () -> Unit) {
        synchronized(this) {
            // Runs under the same lock as cancel, so the cancel-then-replace step is atomic per
            // instance.
            cancel()
            Timber.d("Scheduling new task.")
            future = SHARED_EXECUTOR.schedule(Callable {
                UI_HANDLER.post(runnable)
            }, delay, TimeUnit.MILLISECONDS)
        }
    }

    fun cancel() {
        synchronized(this) {
            if (future != null && !future!!.isDone) {
                Timber.d("Current task is running. Canceling.")
                future!!.cancel(true)
            }
        }
    }
}
