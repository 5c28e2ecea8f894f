/*
 * Reads a video's duration through MediaMetadataRetriever and returns 0 when the key has no value.
 */
package com.ralvevex.app7548.video.processing

import android.media.MediaMetadataRetriever

import java.io.IOException

object VideoMetadataHelper {

    @Throws(IOException::class)
    fun getDuration(videoPath: String): Int {
        return extractIntParameter(videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, 0)
    }

    @Throws(IOException::class)
    private fun extractIntParameter(videoPath: String, key: Int, defaultValue: Int): Int {
        // Each call uses a fresh retriever, released in finally even when setDataSource throws, so
        // nothing is held between calls.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            return retriever.extractMetadata(key)?.toInt() ?: defaultValue
        } finally {
            retriever.release()
        }
    }
}
