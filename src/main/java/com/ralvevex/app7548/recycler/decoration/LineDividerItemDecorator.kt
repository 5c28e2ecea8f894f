/*
 * Reserves space below each item but the last, then draws the divider into that space; both
 * methods skip the same last position, so the gap and the line always match.
 */
package com.ralvevex.app7548.recycler.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Draws the divider, at its intrinsic height and the list's inner width, under every item but the
 * last. A null divider draws nothing.
 */
class LineDividerItemDecorator(private val divider: Drawable?) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (divider != null && parent.getChildAdapterPosition(view) < state.itemCount - 1) {
            outRect.bottom = divider.intrinsicHeight
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no divider the offsets stay zero as well, since getItemOffsets checks the same
        // null.
        divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) >= state.itemCount - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Follows translationY so the line moves with an animating item: a child bottom of
            // 200, margin 4 and translation 2.6 give a top of 207.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
