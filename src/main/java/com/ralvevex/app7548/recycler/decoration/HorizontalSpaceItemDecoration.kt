/*
 * Insets each item horizontally by one pixel size, read once from resources when the decoration is
 * built.
 */
package com.ralvevex.app7548.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.app7548.R

/**
 * Adds the horizontal_item_space dimension left and right of every item.
 */
class HorizontalSpaceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val space = context.resources.getDimensionPixelSize(R.dimen.horizontal_item_space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Both sides get the space, so neighbouring items sit two spaces apart while the list
        // edges get one.
        outRect.left = space
        outRect.right = space
    }
}
