package com.ralvevex.app7548.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.app7548.R

/**
 * Puts the booking_item_space dimension between the items of a horizontal list, and none before the
 * first or after the last one.
 */
class BookingSubstanceSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val space = context!!.resources.getDimensionPixelSize(R.dimen.booking_item_space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
            outRect.right = space
        }
    }
}
