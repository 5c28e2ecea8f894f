/*
 * Gallery variant built on the essential layout. It binds a page indicator over a dim background
 * to the shared ViewPager, and offers createIntent fixed to this class.
 */
package com.ralvevex.app7548.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.util.extension.android.setVisible
import kotlinx.android.synthetic.main.activity_fullscreen_image_gallery_essential.*

class EssentialFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity(), ViewPager.OnPageChangeListener {

    // The else branch hides the dim background when there are one or fewer items.
    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        if (itemsCount > 1) {
            dimIndicatorBackground.setVisible(true)
            indicator.setViewPager(viewPager)
        } else {
            dimIndicatorBackground.setVisible(false)
        }
        // This sets the same back action as the base class on the layout's backButton.
        backButton.setOnClickListener { onBackPressed() }
        // Registering the indicator's observer keeps it in step when the adapter's data set
        // changes.
        pagerAdapter.registerDataSetObserver(indicator!!.dataSetObserver)
    }

    override val layoutId: Int
        get() = R.layout.activity_fullscreen_image_gallery_essential

    companion object {

        /**
         * This fixes childClass to this activity, so callers pass only the files and the start
         * position.
         */
        @JvmStatic
        fun createIntent(context: Context, files: ArrayList<GeekFile>, position: Int): Intent {
            return createIntent(context, files, position, EssentialFullscreenImageGalleryActivity::class.java)
        }
    }

}
