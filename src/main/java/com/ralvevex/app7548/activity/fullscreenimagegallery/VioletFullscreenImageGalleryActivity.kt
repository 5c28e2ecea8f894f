/*
 * Runs the violet gallery screen's page indicator. setupIndicator tints a thumb drawable and hands
 * it to a DrawablePagerNavigator seeded with the item count and selected position. It also
 * forwards every ViewPager event to the indicator. A one-shot layout listener makes the navigator
 * sync its UI once the indicator has been laid out. teardownIndicator removes the page-change
 * listener, so each setup needs a matching teardown to avoid double forwarding.
 */
package com.ralvevex.app7548.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.ViewTreeObserver

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.view.DrawablePagerNavigator

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_fullscreen_image_gallery_violet.*

class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    // Unregisters itself before syncing, so only the first layout pass after setup triggers
    // syncUi.
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
            ((indicator.navigator) as DrawablePagerNavigator).syncUi()
        }
    }

    // Passes scroll state, offsets and selection to the indicator unchanged, so the thumb tracks
    // swipes as they happen.
    private val onPageChangedListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            indicator.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            indicator.onPageSelected(position)
        }
    }

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        // mutate() gives this drawable its own state, so the tint below does not recolour other
        // users of the same resource.
        val thumbDrawable = ContextCompat.getDrawable(this, R.drawable.page_indicator_thumb)!!.apply { mutate() }
        DrawableCompat.setTint(DrawableCompat.wrap(thumbDrawable), ContextCompat.getColor(this, R.color.battleship_grey_text))
        val navigator = DrawablePagerNavigator(this, thumbDrawable)
        navigator.itemsCount = itemsCount
        navigator.position = selectedItemPosition
        indicator.navigator = navigator
        // Thumb syncing waits until the indicator has been laid out, rather than running here
        // during setup.
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        viewPager.addOnPageChangeListener(onPageChangedListener)
    }

    // Removes only the page listener, because the layout listener already removed itself on its
    // first call.
    override fun teardownIndicator() {
        viewPager.removeOnPageChangeListener(onPageChangedListener)
    }

    override val layoutId: Int = R.layout.activity_fullscreen_image_gallery_violet

    companion object {

        /**
         * Passes this class to the base builder, so the intent opens the violet variant.
         */
        @JvmStatic
        fun createIntent(context: Context, files: ArrayList<GeekFile>, position: Int): Intent =
                BaseFullscreenImageGalleryActivity.createIntent(context, files, position, VioletFullscreenImageGalleryActivity::class.java)
    }
}
