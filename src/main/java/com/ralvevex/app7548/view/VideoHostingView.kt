package com.ralvevex.app7548.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvevex.app7548.model.file.ServerAttachmentType

/**
 * WebView that plays a video hosted on YouTube or Youku in the host's embedded player. The type is
 * the attachment type (ServerAttachmentType.YOUTUBE or YOUKU); a link whose video id can't be
 * read is loaded as it is.
 */
class VideoHostingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(url: String?, type: Int) {
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        // The chrome client lets the embedded player go full screen and play inline.
        webChromeClient = WebChromeClient()
        webViewClient = WebViewClient()
        url?.let { loadUrl(embedUrl(it, type)) }
    }

    companion object {

        private val YOUTUBE_ID = Regex("(?:v=|youtu\\.be/|embed/)([\\w-]+)")
        private val YOUKU_ID = Regex("(?:id_|embed/)([\\w=]+)")

        /**
         * For example https://www.youtube.com/watch?v=abc gives https://www.youtube.com/embed/abc,
         * and https://v.youku.com/v_show/id_XYZ.html gives https://player.youku.com/embed/XYZ.
         */
        fun embedUrl(url: String, type: Int): String = when (type) {
            ServerAttachmentType.YOUTUBE -> YOUTUBE_ID.find(url)?.let { "https://www.youtube.com/embed/${it.groupValues[1]}" }
            ServerAttachmentType.YOUKU -> YOUKU_ID.find(url)?.let { "https://player.youku.com/embed/${it.groupValues[1]}" }
            else -> null
        } ?: url
    }
}
