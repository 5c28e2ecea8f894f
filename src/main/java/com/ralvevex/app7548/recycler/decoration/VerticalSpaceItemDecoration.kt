/*
 * Insets each item by one pixel size read from resources at construction; a null context makes
 * construction throw.
 */
package com.ralvevex.app7548.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.app7548.R

/**
 * Adds the vertical_item_space dimension above and below every item.
 */
class VerticalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val space = context!!.resources.getDimensionPixelSize(R.dimen.vertical_item_space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Top and bottom both get the space, so items sit two spaces apart.
        outRect.top = space
        outRect.bottom = space
    }
}
