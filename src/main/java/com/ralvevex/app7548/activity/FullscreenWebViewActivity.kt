/*
 * Shows a VideoHostingView that fills the screen, using a link and a hosting type passed through
 * intent extras. Callers build the intent with startMe, which stores the link and type of a
 * ServerAttachment under the two private keys. onStart reads them back and hands them to
 * setupWebView.
 */
package com.ralvevex.app7548.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseActivity
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.view.VideoHostingView

class FullscreenWebViewActivity : BaseActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_web_view)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so the view is set up again each time the activity returns
        // to the foreground. It is skipped when the intent carries no extras.
        intent.extras?.apply {
            // A missing link falls back to an empty string, and a missing type reads as 0 from
            // getInt.
            val link = getString(VIDEO_HOSTING_URL_EXTRA, "")
            findViewById<VideoHostingView>(R.id.videoHostingView).setupWebView(link, getInt(VIDEO_HOSTING_TYPE_EXTRA))
        }
    }

    companion object {
        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        /**
         * The extra keys are private, so this builder is how code outside the class gets matching
         * keys.
         */
        @JvmStatic
        fun startMe(context: Context, attachment: ServerAttachment) {
            val intent = Intent(context, FullscreenWebViewActivity::class.java).apply {
                putExtra(VIDEO_HOSTING_URL_EXTRA, attachment.url)
                putExtra(VIDEO_HOSTING_TYPE_EXTRA, attachment.type)
            }
            context.startActivity(intent)
        }
    }
}
