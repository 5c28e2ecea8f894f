/*
 * Scroll listener that calls its callback on each scroll event while the last item of a linear
 * list is on screen, whatever the scroll direction.
 */
package com.ralvevex.app7548.recycler

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class RecyclerBottomScrolledListener(private val layoutManager: LinearLayoutManager,
                                     private val listener: BottomScrolledListener) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        // E.g. 5 children shown from position 10 of 15 items gives 15 >= 15, so the callback
        // fires.
        if (visibleItemCount + layoutManager.findFirstVisibleItemPosition() >= totalItemCount) {
            listener.onScrolled()
        }
    }

    interface BottomScrolledListener {
        fun onScrolled()
    }
}
