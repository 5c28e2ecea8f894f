/*
 * Shows one gallery image full screen in a zoomable TouchImageView. newInstance stores the image
 * link in the arguments, and onCreate reads it back. onAttach takes the host activity as
 * BaseContract. onViewCreated then passes the link and the found view to the contract's
 * imageDownloader, with a black placeholder. Whenever the fragment is reported as no longer
 * visible to the user, any zoom on the image is reset.
 */
package com.ralvevex.app7548.fragment.gallery

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.view.TouchImageView

import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {

    companion object {

        private const val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"

        /**
         * This is the only place the link is put into the arguments; onCreate reads it with !!, so
         * a fragment created any other way throws there.
         */
        @JvmStatic
        fun newInstance(imageLink: String): FullscreenGalleryImageFragment {
            val fragment = FullscreenGalleryImageFragment()
            val args = Bundle()
            args.putString(IMAGE_LINK_EXTRA, imageLink)
            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var imageLink: String
    private lateinit var baseContract: BaseContract
    /**
     * Null until onViewCreated finds the view, so a visibility change that arrives earlier has
     * nothing to reset.
     */
    private var touchImage: TouchImageView? = null

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // Set on attach so that it is ready before onViewCreated uses its imageDownloader.
        baseContract = activity!!.castActivity(BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageLink = arguments!!.getString(IMAGE_LINK_EXTRA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fullscreen_image_item, container, false)!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.d("setUserVisibleHint, isVisibleToUser $isVisibleToUser, touchImage $touchImage")
        // Only hiding resets the zoom; becoming visible leaves the image as it is.
        if (!isVisibleToUser) {
            touchImage?.resetZoom()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        touchImage = view.findViewById<TouchImageView>(R.id.touchImage)
        baseContract.imageDownloader.downloadArtyGeekImage(imageLink, R.drawable.image_placeholder_black, touchImage)
    }
}
