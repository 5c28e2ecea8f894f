/*
 * Base class for a fullscreen image gallery that pages through a list of GeekFile starting at a
 * chosen index, and reports the last viewed index back to its caller. createIntent packs the files
 * and position, and onCreate unpacks them. On Lollipop and later, a first launch shows a static
 * photoContainer as the shared-element target, then swaps it for the ViewPager when the enter
 * transition ends. Subclasses supply the layout and an indicator. selectedItemPosition is updated
 * by page changes and returned in onBackPressed.
 */
package com.ralvevex.app7548.activity.fullscreenimagegallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.transition.Transition
import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseActivity
import com.ralvevex.app7548.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.util.extension.android.activity
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7548.util.listener.SimpleTransitionListener
import timber.log.Timber

abstract class BaseFullscreenImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * The layout must contain photoContainer, viewPager and backButton, because the view delegates
     * look these ids up.
     */
    @get:LayoutRes
    protected abstract val layoutId: Int

    val photoContainer by view<ImageView>(R.id.photoContainer)
    val viewPager by view<ViewPager>(R.id.viewPager)
    private val backButton by view<View>(R.id.backButton)

    /**
     * This starts from the POSITION_EXTRA, follows onPageSelected, and is sent back as the result.
     */
    protected var selectedItemPosition: Int = 0
    /**
     * This is assigned in onCreate before initAdapter runs. Reading itemsCount earlier throws,
     * because the property is lateinit.
     */
    private lateinit var files: List<GeekFile>

    protected val itemsCount: Int
        get() = files.size

    protected open fun teardownIndicator() {
    }

    /**
     * This is called only when there is more than one file, and may run again because initAdapter
     * repeats on configuration change.
     */
    abstract fun setupIndicator(pagerAdapter: PagerAdapter)

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On a first launch the static image carries the transition and the pager stays
            // hidden. After recreation (savedInstanceState not null) the pager is shown at once.
            val firstCreate = savedInstanceState == null
            photoContainer.setVisible(firstCreate)
            viewPager.setVisible(!firstCreate)

            window.sharedElementEnterTransition.addListener(object : SimpleTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    // post queues each visibility change on its view instead of changing it inside
                    // the transition callback.
                    photoContainer.post { photoContainer.setVisible(false) }
                    viewPager.post { viewPager.setVisible(true) }
                }
            })
        } else {
            photoContainer.setVisible(false)
            viewPager.setVisible(true)
        }

        // The !! throws if the activity was started without extras.
        intent.extras!!.let {
            files = it.getParcelableArrayList(FILES_EXTRA)
            selectedItemPosition = it.getInt(POSITION_EXTRA)
        }

        // The position must lie in 0 until files.size. For example, with 3 files and position 1,
        // files[1] is loaded into photoContainer.
        if (!files.isEmptyOrNullCollection()) {
            imageDownloader.downloadArtyGeekImage(files[selectedItemPosition].imageName,
                    R.drawable.image_placeholder_black, photoContainer)
        }

        initAdapter()

        backButton.setOnClickListener { onBackPressed() }
    }

    /**
     * Each call builds a fresh adapter and restores currentItem from selectedItemPosition, so the
     * pager keeps its page when rebuilt.
     */
    private fun initAdapter() {
        val adapter = FullScreenImageGalleryAdapter(supportFragmentManager, files)
        viewPager.apply {
            this.adapter = adapter
            addOnPageChangeListener(this@BaseFullscreenImageGalleryActivity)
            currentItem = selectedItemPosition
        }
        // With a single file no indicator is set up.
        if (files.size > 1)
            setupIndicator(adapter)
    }

    final override fun onDestroy() {
        super.onDestroy()
        viewPager.removeOnPageChangeListener(this)
        teardownIndicator()
    }

    /**
     * The adapter is rebuilt for the new configuration, keeping the page last reported by
     * onPageSelected.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initAdapter()
    }

    final override fun onPageScrollStateChanged(state: Int) {
    }

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    final override fun onPageSelected(position: Int) {
        Timber.d("onPageSelected, position " + position)
        selectedItemPosition = position
    }

    /**
     * This does not call super. It always finishes with RESULT_OK and the current position, even
     * if the user never swiped.
     */
    final override fun onBackPressed() {
        Intent().apply {
            putExtra(POSITION_EXTRA, selectedItemPosition)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    companion object {

        private const val FILES_EXTRA = "FILES_EXTRA"
        /**
         * Public because callers read the returned position under this key.
         */
        const val POSITION_EXTRA = "POSITION_EXTRA"

        @JvmStatic
        protected fun createIntent(context: Context, files: ArrayList<GeekFile>, position: Int,
                                   childClass: Class<out BaseFullscreenImageGalleryActivity>): Intent {
            // childClass lets each subclass launch itself while sharing the same extras.
            return Intent(context, childClass).apply {
                putParcelableArrayListExtra(FILES_EXTRA, files)
                putExtra(POSITION_EXTRA, position)
            }
        }

        /**
         * The launching activity passes this bundle when starting the gallery, so sharedImage
         * animates under the transition_name_photo name.
         */
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            return ActivityOptionsCompat.makeSceneTransitionAnimation(sharedImage.activity,
                    sharedImage, sharedImage.context.getString(R.string.transition_name_photo)).toBundle()
        }
    }
}
