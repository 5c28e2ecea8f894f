/*
 * Polls an ExoPlayer's position every 50 ms on its own thread and hands each value to the listener
 * on the main thread through a Handler. The loop ends on interrupt or once playWhenReady is false.
 * A Thread cannot be restarted, so tracking after playback resumes needs a new instance.
 */
package com.ralvevex.app7548.video

import android.os.Handler
import android.os.Looper

import com.google.android.exoplayer2.ExoPlayer

class ExoPlayerProgressObserverThread(private val player: ExoPlayer,
                                      private val listener: ExoVideoPlayer.OnProgressChangeListener) : Thread() {

    override fun run() {
        try {
            while (!Thread.interrupted() && player.playWhenReady) {
                UI_HANDLER.post {
                    listener.onProgressChanged(player.currentPosition.toInt())
                }
                Thread.sleep(PERIOD.toLong())
            }
        } catch (e: InterruptedException) {
            // ignore
        }
    }

    companion object {
        private const val PERIOD = 50
        private val UI_HANDLER = Handler(Looper.getMainLooper())
    }
}
