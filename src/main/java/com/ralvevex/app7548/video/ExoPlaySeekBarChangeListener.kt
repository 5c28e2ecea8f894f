/*
 * Seeks the player once, when the user releases the seek bar. The shared AtomicBoolean is true
 * only between touch start and touch stop.
 */
package com.ralvevex.app7548.video

import android.widget.SeekBar

import java.util.concurrent.atomic.AtomicBoolean

internal class ExoPlaySeekBarChangeListener(private val player: ExoVideoPlayer,
                                            private val draggingFlag: AtomicBoolean) : SeekBar.OnSeekBarChangeListener {

    /**
     * Intermediate drag positions are ignored, and only the final progress reaches the player.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        draggingFlag.set(true)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        draggingFlag.set(false)
        player.seekTo(seekBar.progress)
    }
}
