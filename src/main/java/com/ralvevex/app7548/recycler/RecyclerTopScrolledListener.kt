/*
 * Scroll listener that calls its callback on each scroll event where the last visible position
 * plus the visible child count reaches the item count.
 */
package com.ralvevex.app7548.recycler

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class RecyclerTopScrolledListener(private val layoutManager: LinearLayoutManager,
                                  private val listener: TopScrolledListener) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        // E.g. 5 children with last visible 9 of 14 items gives 14 >= 14, so it fires before the
        // final item (13) is shown.
        if (visibleItemCount + layoutManager.findLastVisibleItemPosition() >= totalItemCount) {
            listener.onScrolled()
        }
    }

    interface TopScrolledListener {
        fun onScrolled()
    }
}
