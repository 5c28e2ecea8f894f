/*
 * Sets only the top offset, and only for views whose adapter position falls in the first row.
 */
package com.ralvevex.app7548.recycler.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Adds space above the items of the first row, the counterpart of [SpaceAfterItemsDecoration].
 */
class SpaceBeforeItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A layout that is not a grid counts as one span, so only position 0 gets the space; a
        // three-span grid gives it to positions 0 to 2.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < spanCount) {
            outRect.top = space
        }
    }
}
