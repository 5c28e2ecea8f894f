/*
 * Builds each pager page from a GeekFile by its numeric type. Types 0, 1, 6 and 7 load a thumbnail
 * through menuController's image downloader and open the photo listener on click. Types 6 and 7
 * also flip to a hosting view and load the URL into it, and types 1, 6 and 7 show a play button.
 * Any other type gets a placeholder. showPlayButtonAnimation may run before or after the first
 * video page exists, and two flags plus a pending runnable bridge either order.
 */
package com.ralvevex.app7548.adapter

import android.content.Context
import android.os.Build
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.view.VideoHostingView
import timber.log.Timber

class PhotosAdapter(private val viewPager: ViewPager,
                    private val files: List<GeekFile>,
                    private val onPhotoClickedListener: OnPhotoClickedListener?,
                    private val menuController: MenuController) : PagerAdapter() {

    /**
     * Set when showPlayButtonAnimation is called before any type-1 page exists, so that page
     * animates as soon as it is created.
     */
    private var shouldShowPendingAnimation = false
    /**
     * Only the first type-1 page instantiated gets the animation runnable; later video pages just
     * show the button without animating.
     */
    private var isFirstInstantiated = false
    private var pendingPlayButtonAnimation: PlayButtonAnimationRunnable? = null

    override fun getCount(): Int {
        return files.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.product_details_photo_item, container, false)
        val playButtonContainer = itemView.findViewById<View>(R.id.play_button_container)
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        val viewFlipper = itemView.findViewById<ViewFlipper>(R.id.viewFlipper)
        val videoHostingView = itemView.findViewById<VideoHostingView>(R.id.videoView)
        // transitionName needs API 21. Only position 0 gets the shared product image name, so a
        // shared-element transition can only match the first page.
        if (Build.VERSION.SDK_INT >= 21) {
            imageView.transitionName = if (position == 0) container.resources.getString(R.string.transition_name_product_image)
            else "dummy_transition"
        }
        val file = files[position]
        when (file.type) {
            // image
            0 -> instantiateImageType(file, imageView)
            // YouTube / YouKu
            6, 7 -> {
                Timber.d("instantiateItem YouTube/YouKu %s", file.type)
                viewFlipper.showNext()
                // The hosting view is set up only when a URL is present; the thumbnail loads
                // either way.
                file.url?.let {
                    videoHostingView.setupWebView(it, file.type)
                }
                playButtonContainer.setVisible(true)
                instantiateImageType(file, imageView)
            }
            // video
            1 -> {
                Timber.d("instantiateItem VIDEO_TYPE")
                if (!isFirstInstantiated) {
                    isFirstInstantiated = true
                    pendingPlayButtonAnimation = PlayButtonAnimationRunnable(playButtonContainer)
                    if (shouldShowPendingAnimation) {
                        pendingPlayButtonAnimation!!.run()
                    }
                }
                playButtonContainer.setVisible(true)
                instantiateImageType(file, imageView)
            }
            else -> {
                Timber.d("instantiateItem UNKNOWN_TYPE")
                imageView.setImageResource(R.drawable.ic_blueberry_placeholder)
            }
        }

        container.addView(itemView, 0)
        return itemView
    }

    private fun instantiateImageType(file: GeekFile, imageView: ImageView) {
        Timber.d("instantiateItem IMAGE_TYPE")
        menuController.imageDownloader.downloadArtyGeekImage(file.imageName, R.drawable.image_placeholder, imageView)
        // The click reports viewPager.currentItem, the page showing at click time, not the
        // position this page was built for.
        imageView.setOnClickListener { onPhotoClickedListener?.onPhotoClicked(imageView, viewPager.currentItem) }
    }

    /**
     * If a video page already exists, its animation runs and is cleared so it fires once.
     * Otherwise the request is recorded for the first video page.
     */
    fun showPlayButtonAnimation() {
        if (pendingPlayButtonAnimation != null) {
            pendingPlayButtonAnimation!!.run()
            pendingPlayButtonAnimation = null
        } else {
            shouldShowPendingAnimation = true
        }
    }

    override fun destroyItem(view: ViewGroup, pos: Int, any: Any) {
        // The key returned by instantiateItem is the page view itself, so it can be removed
        // directly, and isViewFromObject can compare by identity.
        view.removeView(any as View)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    interface OnPhotoClickedListener {
        fun onPhotoClicked(sharedImage: ImageView, position: Int)
    }

    /**
     * Shrinks the container to zero scale and makes it visible, then posts the scale-up to full
     * size. Posting defers the animation until the view's queue handles it, after the zero scale
     * is applied.
     */
    private class PlayButtonAnimationRunnable(private val playButtonContainer: View) : Runnable {

        override fun run() {
            playButtonContainer.scaleX = 0f
            playButtonContainer.scaleY = 0f
            playButtonContainer.visibility = View.VISIBLE
            playButtonContainer.post {
                playButtonContainer.animate()
                        .scaleX(1f)
                        .scaleY(1f)
            }
        }
    }
}
