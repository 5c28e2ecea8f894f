/*
 * Computes margins for each item in a product grid of gridSize columns. The first row gets the
 * outer top spacing and later rows the inner spacing. Edge columns get the outer left or right
 * spacing, while inner columns share the inner spacing. Only the last two adapter positions get
 * the outer bottom spacing.
 */
package com.ralvevex.app7548.recycler.decoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class VioletProductListSpacesItemDecoration(
        private val sizeGridSpacingInside: Int,
        private val sizeGridSpacingTopBottom: Int,
        private val sizeGridSpacingRightLeft: Int,
        private val gridSize: Int) : RecyclerView.ItemDecoration() {

    /**
     * Set when a first-column item is measured and cleared by any other column, so the result
     * depends on the order in which getItemOffsets is called.
     */
    private var needLeftSpacing = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        // Example: width 1000, inside spacing 20 and 2 columns give an item size of (1000 - 20) /
        // 2 = 490, so the average inside space is 500 - 490 = 10, half of the inner gap.
        val gridItemSize: Int = ((parent.width - sizeGridSpacingInside.toFloat() * (gridSize - 1)) / gridSize).toInt()
        val avarageInsideSpace: Int = (parent.width / gridSize - gridItemSize)

        val frameLayoutParams: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams

        val frameAdapterPosition = frameLayoutParams.viewAdapterPosition
        if (frameAdapterPosition < gridSize) {
            outRect.top = sizeGridSpacingTopBottom
        } else {
            outRect.top = sizeGridSpacingInside
        }
        if ((frameAdapterPosition) % gridSize == 0) {
            outRect.left = sizeGridSpacingRightLeft
            outRect.right = avarageInsideSpace
            needLeftSpacing = true
        } else if ((frameAdapterPosition + 1) % gridSize == 0) {
            needLeftSpacing = false
            outRect.right = sizeGridSpacingRightLeft
            outRect.left = avarageInsideSpace
        } else if (needLeftSpacing) {
            needLeftSpacing = false
            outRect.left = sizeGridSpacingInside - avarageInsideSpace
            if ((frameAdapterPosition + 2) % gridSize == 0) {
                outRect.right = sizeGridSpacingInside - avarageInsideSpace
            } else {
                outRect.right = sizeGridSpacingInside / 2
            }
        } else {
            if ((frameAdapterPosition + 2) % gridSize == 0) {
                needLeftSpacing = false
                outRect.left = sizeGridSpacingInside / 2
                outRect.right = sizeGridSpacingInside - avarageInsideSpace
            } else {
                needLeftSpacing = false
                outRect.left = sizeGridSpacingInside / 2
                outRect.right = sizeGridSpacingInside / 2
            }
        }
        // The adapter position is read again here for the bottom check, separately from the
        // position taken from the layout params above.
        val viewPosition = parent.getChildAdapterPosition(view)
        if (viewPosition == parent.adapter!!.itemCount - 1
                || viewPosition == parent.adapter!!.itemCount - 2) {
            outRect.bottom = sizeGridSpacingTopBottom
        } else {
            outRect.bottom = 0
        }
    }
}
