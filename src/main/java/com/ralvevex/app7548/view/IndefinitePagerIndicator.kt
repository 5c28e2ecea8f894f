/*
 * Draws a horizontal row of page dots for either a ViewPager or a RecyclerView, attaching to one
 * at a time. A ViewPager feeds it through the page-change callbacks. A RecyclerView registers no
 * listener here, so the caller drives it by calling onScrolledRecyclerStateChanged. Size, colours,
 * dot count and RTL handling come from defaults that XML attributes can override. onMeasure fits
 * exactly dotCount dots, and onDraw shifts the full row left so the highlighted dot stays inside
 * that window. Every state change ends in invalidate so the dots redraw.
 */
package com.ralvevex.app7548.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.dp2px

class IndefinitePagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var recyclerView: RecyclerView? = null

    private var selectedItemPosition = 0 //Selected item on the display
    private var previousSelectedPosition = 0 //Highlighted dot, kept per indicator instance
    private var intermediateSelectedItemPosition = 0 //Highlighted item on the display
    private var offsetPercent: Float = 0.toFloat()  //Offset from previous when animating

    /**
     * Sets how many dot slots the measured width holds; the adapter may have more items than this.
     */
    private var dotCount = DEFAULT_DOT_COUNT
    private var fadingDotCount = DEFAULT_FADING_DOT_COUNT
    private var dotRadiusPx: Int = 0
    private var dotSeparationDistancePx: Int = 0

    private var supportRtl = false

    @ColorInt
    private var dotColor: Int = 0
    @ColorInt
    private var selectedDotColor: Int = 0

    private val selectedPaint: Paint
    private val unselectedPaint: Paint

    init {
        dotRadiusPx = resources.dp2px(DEFAULT_DOT_RADIUS_DP)
        dotSeparationDistancePx = resources.dp2px(DEFAULT_DOT_SEPARATION_DISTANCE_DP)
        // This true holds only without attributes; with XML attributes it is replaced by
        // support_rtl, whose default is false.
        supportRtl = true

        //defaults, may be overridden by XML attributes
        dotColor = ContextCompat.getColor(context, R.color.text_feed_blue_grey)
        selectedDotColor = ContextCompat.getColor(context, R.color.pager_selected_indicator_default)

        if (attrs != null) {
            // Zero defStyleAttr and defStyleRes mean only the XML and theme values apply; the
            // array is recycled once read.
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.IndefinitePagerIndicator, 0, 0)
            dotCount = a.getInteger(R.styleable.IndefinitePagerIndicator_dotCount, DEFAULT_DOT_COUNT)
            fadingDotCount = a.getInt(R.styleable.IndefinitePagerIndicator_fadingDotCount, DEFAULT_FADING_DOT_COUNT)
            dotRadiusPx = a.getDimensionPixelSize(R.styleable.IndefinitePagerIndicator_dotRadius, dotRadiusPx)
            dotColor = a.getColor(R.styleable.IndefinitePagerIndicator_dotColor, dotColor)
            selectedDotColor = a.getColor(R.styleable.IndefinitePagerIndicator_selectedDotColor, selectedDotColor)
            dotSeparationDistancePx = a.getDimensionPixelSize(R.styleable.IndefinitePagerIndicator_dotSeparationDistance, dotSeparationDistancePx)
            supportRtl = a.getBoolean(R.styleable.IndefinitePagerIndicator_support_rtl, false)
            a.recycle()
        }

        selectedPaint = Paint()
        selectedPaint.style = Paint.Style.FILL
        selectedPaint.color = selectedDotColor

        unselectedPaint = Paint()
        unselectedPaint.style = Paint.Style.FILL
        unselectedPaint.color = dotColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cy = dotYCoordinate.toFloat()
        val itemCount = pagerItemCount
        // Dots before firstVisible lie left of the view, so the highlighted dot stays within the
        // dotCount slots. The first visible dot's centre sits one radius in from the left edge.
        val firstVisible = maxOf(0, minOf(previousSelectedPosition - dotCount + 1, itemCount - dotCount))
        // Example: radius 3 and separation 7 give a 13 px step; with 4 slots, 10 items and dot 6
        // highlighted, firstVisible = max(0, min(3, 6)) = 3, so cx starts at 3 - 39 = -36 and dot
        // 6 lands at 42, the last slot of a 45 px view.
        var cx = dotRadiusPx.toFloat() - firstVisible * (dotSeparationDistancePx + 2 * dotRadiusPx)
        // Draws one dot per adapter item. The highlighted dot is previousSelectedPosition, which
        // resetState, onPageSelected and onScrolledRecyclerStateChanged change.
        for (i in 0 until itemCount) {
            val paint = if (i == previousSelectedPosition) selectedPaint else unselectedPaint
            canvas.drawCircle(cx, cy, dotRadiusPx.toFloat(), paint)
            cx += (dotSeparationDistancePx + 2 * dotRadiusPx).toFloat()
        }
    }

    /**
     * Zeroes the three positions but leaves offsetPercent as it was.
     */
    fun resetState() {
        selectedItemPosition = 0
        intermediateSelectedItemPosition = 0
        previousSelectedPosition = 0
        invalidate()
    }

    /**
     * Ignores the parent's specs; the width is dotCount - 1 steps plus one diameter, so with
     * radius 3 px and separation 7 px and 4 dots the view is 3 * 13 + 6 = 45 px wide and 6 px
     * tall.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = calculatedWidth
        val measuredHeight = 2 * dotRadiusPx
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    private val dotYCoordinate: Int
        get() = dotRadiusPx

    private val calculatedWidth: Int
        get() = (dotCount - 1) * (dotSeparationDistancePx + dotRadiusPx * 2) + 2 * dotRadiusPx

    /**
     * Attaches the indicator to the specified RecyclerView.

     * Note that the RecyclerView must have already been assigned a LayoutManager before attaching
     * the indicator.
     * @param rv The recycler view to attach
     */
    fun attachToRecyclerView(rv: RecyclerView?) {
        // Switching to a RecyclerView drops the pager listener so pager callbacks stop moving the
        // dots.
        if (viewPager != null) {
            viewPager!!.removeOnPageChangeListener(this)
        }
        viewPager = null
        recyclerView = rv
    }

    /**
     * Simple helper method for attaching the indicator to a view pager as opposed to using a
     * separate onPageChangeListener.
     * @param vp The view pager to attach
     */
    fun attachToViewPager(vp: ViewPager?) {
        if (recyclerView != null) {
            recyclerView = null
        }
        // The old pager's listener is removed before the new one is added, so only one pager
        // drives this indicator.
        if (viewPager != null) {
            (viewPager as ViewPager).removeOnPageChangeListener(this)
        }
        viewPager = vp
        if (viewPager != null) {
            (viewPager as ViewPager).addOnPageChangeListener(this)
        }
        // The pager's current page seeds the selection; detaching with null resets it to 0.
        selectedItemPosition = vp?.currentItem ?: 0
    }

    /**
     * A RecyclerView takes precedence; with nothing attached the count is 0 and nothing is drawn,
     * while an attached view without an adapter throws through !!.
     */
    private val pagerItemCount: Int
        get() {
            if (recyclerView != null) {
                return recyclerView?.adapter?.itemCount!!
            } else if (viewPager != null) {
                return viewPager?.adapter?.count!!
            }
            return 0
        }

    private val isRtl: Boolean
        get() = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

    /**
     * Mirrors an index, for example position 2 of 10 items becomes 7.
     */
    private fun getRTLPosition(position: Int): Int {
        return pagerItemCount - position - 1
    }

    /**
     * In RTL the position is mirrored and the offset kept positive; in LTR the position is used as
     * is and the offset negated.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (supportRtl && isRtl) {
            intermediateSelectedItemPosition = getRTLPosition(position)
            offsetPercent = positionOffset * 1
        } else {
            intermediateSelectedItemPosition = position
            offsetPercent = positionOffset * -1
        }
        invalidate()
    }

    /**
     * The old selection moves into the intermediate slot. Only the stored selection is mirrored
     * for RTL; previousSelectedPosition, which onDraw highlights, takes the raw position.
     */
    override fun onPageSelected(position: Int) {
        intermediateSelectedItemPosition = selectedItemPosition
        selectedItemPosition = if (supportRtl && isRtl) getRTLPosition(position) else position
        previousSelectedPosition = position
        invalidate()
    }

    /**
     * Mirrors the position only when supportRtl and the layout is RTL. Selection and highlight
     * move only when the position differs from the highlighted dot, but the view always redraws.
     */
    fun onScrolledRecyclerStateChanged(position: Int) {
        var setView: (View?) -> Unit = {
            val adapterPosition = recyclerView?.findContainingViewHolder(it)?.adapterPosition!!
            intermediateSelectedItemPosition = if (isRtl) {
                getRTLPosition(adapterPosition)
            } else {
                adapterPosition
            }
        }
        val rtl: (Int) -> Unit = {
            intermediateSelectedItemPosition = if (supportRtl && isRtl) getRTLPosition(it) else it
        }
        val manager = (recyclerView?.layoutManager as LinearLayoutManager)
        rtl(position)
        if (previousSelectedPosition != position) {
            selectedItemPosition = intermediateSelectedItemPosition
            previousSelectedPosition = position
        }
        invalidate()
    }

    companion object {
        /**
         * The radius and separation defaults are in dp and are converted to pixels in init.
         */
        private val DEFAULT_DOT_COUNT = 4
        private val DEFAULT_FADING_DOT_COUNT = 1
        private val DEFAULT_DOT_RADIUS_DP = 3
        private val DEFAULT_DOT_SEPARATION_DISTANCE_DP = 7
    }
}
