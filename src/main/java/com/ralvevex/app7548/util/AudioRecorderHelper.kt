/*
 * Records microphone audio to an MPEG-4/AAC file through MediaRecorder. Callers set the output
 * path, and optionally a duration cap, with the chained setters. They then call startRecording and
 * later stopRecording, which releases the recorder.
 */
package com.ralvevex.app7548.util

import android.media.MediaRecorder

import java.io.File
import java.io.IOException

import timber.log.Timber

class AudioRecorderHelper {

    private var recorder: MediaRecorder? = null
    private var outputFilePath: String? = null
    /**
     * The value -1 means no cap; any other value is passed to MediaRecorder.setMaxDuration in
     * milliseconds.
     */
    private var maxDurationMs = -1

    fun setOutputFilePath(filePath: String): AudioRecorderHelper {
        outputFilePath = filePath
        return this
    }

    fun setMaxDuration(maxDuration: Int): AudioRecorderHelper {
        maxDurationMs = maxDuration
        return this
    }

    fun startRecording() {
        // The output path must be set before recording starts.
        if (outputFilePath == null) {
            throw IllegalStateException("Please call setOutputFilePath(String filePath)")
        }
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(outputFilePath)
            if (maxDurationMs != -1) {
                setMaxDuration(maxDurationMs)
            }
        }
        try {
            recorder?.prepare()
        } catch (e: IOException) {
            Timber.e("prepare() failed")
            return
        }
        recorder?.start()
    }

    fun stopRecording() {
        recorder?.run {
            try {
                stop()
            } catch (e: RuntimeException) {
                // stop() throws when no valid audio was captured, for example when it is called
                // right after start, so the unusable output file is deleted.
                File(outputFilePath).delete()
            } finally {
                release()
                // Clearing the field makes a repeated stopRecording call a no-op.
                recorder = null
            }
        }
    }
}
