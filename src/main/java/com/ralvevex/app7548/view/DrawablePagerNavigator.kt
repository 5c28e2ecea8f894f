/*
 * Slides a single thumb drawable across a FrameLayout as a MagicIndicator pager navigator. Page
 * callbacks store the page position and the fractional scroll offset, then syncUi turns them into
 * the thumb's start margin. The caller sets itemsCount, and while it is 0 the thumb is not moved.
 */
package com.ralvevex.app7548.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

class DrawablePagerNavigator(context: Context, thumb: Drawable) : FrameLayout(context), IPagerNavigator {

    private val imageView: ImageView

    var itemsCount: Int = 0
    var position: Int = 0
    private var positionOffset: Float = 0.toFloat()

    init {
        imageView = ImageView(context)
        imageView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START)
        imageView.setImageDrawable(thumb)
        addView(imageView)
    }

    override fun onPageSelected(position: Int) {
        this.position = position
        positionOffset = 0.toFloat()
        syncUi()
    }

    /**
     * Free width (container minus thumb) split over itemsCount - 1 gaps, so the last page puts the
     * thumb flush at the end; for example, width 300, thumb 60 and 5 items give 240 / 4 = 60 px
     * per page.
     */
    private fun tickWidth() = (width - imageView.width) / (itemsCount - 1).toFloat()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        this.positionOffset = positionOffset
        syncUi()
    }

    fun syncUi() {
        if (itemsCount == 0) {
            return
        }

        val lp = imageView.layoutParams as FrameLayout.LayoutParams
        // For example, position 2 with offset 0.5 and a 60 px tick gives a 150 px start margin.
        val marginStart = position * tickWidth() + positionOffset * tickWidth()
        lp.marginStart = marginStart.toInt()
        imageView.layoutParams = lp
    }

    override fun notifyDataSetChanged() {
        syncUi()
    }

    override fun onAttachToMagicIndicator() {

    }

    override fun onDetachFromMagicIndicator() {

    }

    override fun onPageScrollStateChanged(p0: Int) {

    }
}
