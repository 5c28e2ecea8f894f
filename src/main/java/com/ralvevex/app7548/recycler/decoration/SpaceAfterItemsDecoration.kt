/*
 * Adds bottom space under each item in the final row of a grid or list, treating a linear list as
 * a single span and throwing for any other layout manager; that row's top offset is also set to
 * zero.
 */
package com.ralvevex.app7548.recycler.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class SpaceAfterItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        // Grid must be checked first, because GridLayoutManager is a subclass of
        // LinearLayoutManager.
        val spanCount = when (parent.layoutManager) {
            is GridLayoutManager -> (parent.layoutManager as GridLayoutManager).spanCount
            is LinearLayoutManager -> 1
            else -> throw IllegalArgumentException("Unsupported layoutManager type: " + parent.layoutManager.javaClass.name)
        }

        val remainingItems = state!!.itemCount % spanCount
        // Example: 7 items in 3 spans leave 1 in the last row, so only position 6 gets the gap,
        // while 6 items fill the row and positions 3 to 5 get it.
        val itemsInLastRow = if (remainingItems == 0) spanCount else remainingItems
        if (parent.getChildAdapterPosition(view) >= state.itemCount - itemsInLastRow) {
            outRect.bottom = space
            outRect.top = 0
        }
    }
}
