/*
 * Requests and releases media playback focus. From Android O it uses AudioFocusRequest; below that
 * it uses the older stream-based calls. requestAudioFocus runs the given callback only when focus
 * is granted at once, and later focus changes go only to the listener.
 */
package com.ralvevex.app7548.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

@Suppress("DEPRECATION")
fun requestAudioFocus(context: Context, onFocusGrantedRunnable: () -> Unit, onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Built only from O on. Below O it stays null, and the pre-O branch of the next step never
    // reads it.
    val audioFocusRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(playbackAttributes)
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(true)
                .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
                .build()
    } else {
        null
    }
    val requestResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        audioManager.requestAudioFocus(audioFocusRequest!!)
    } else {
        audioManager.requestAudioFocus(
                onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
        )
    }

    // On failure nothing runs and nothing is reported, so the callback is the only signal of
    // success.
    if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        onFocusGrantedRunnable()
    }
}

@Suppress("DEPRECATION")
fun abandonAudioFocus(context: Context, onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Mirrors the request built in requestAudioFocus; keep the two builders in step. Android
    // matches the two by the listener object, so callers pass the same one to both.
    val focusRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(playbackAttributes)
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(true)
                .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
                .build()
    } else {
        null
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        audioManager.abandonAudioFocusRequest(focusRequest!!)
    } else {
        audioManager.abandonAudioFocus(onAudioFocusChangeListener)
    }
}
