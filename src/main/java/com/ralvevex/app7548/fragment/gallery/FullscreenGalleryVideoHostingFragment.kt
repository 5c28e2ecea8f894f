/*
 * Shows a video from a hosting service full screen in a VideoHostingView. newInstance puts the
 * link and an integer hosting type into the arguments. onViewCreated reads both back and hands
 * them to setupWebView.
 */
package com.ralvevex.app7548.fragment.gallery

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.VideoHostingView

class FullscreenGalleryVideoHostingFragment : Fragment() {

    companion object {

        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        /**
         * hostingType is stored as given and is only passed through to VideoHostingView.
         */
        @JvmStatic
        fun newInstance(youtubeLink: String, hostingType: Int): FullscreenGalleryVideoHostingFragment {
            val fragment = FullscreenGalleryVideoHostingFragment()
            val args = Bundle()
            args.putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
            args.putInt(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments set, the layout is still inflated but setupWebView is never called.
        arguments?.let {
            val videoHostingView = view.findViewById<VideoHostingView>(R.id.videoHostingView)
            videoHostingView.setupWebView(it.getString(VIDEO_HOSTING_URL_EXTRA), it.getInt(VIDEO_HOSTING_TYPE_EXTRA))
        }
    }
}
