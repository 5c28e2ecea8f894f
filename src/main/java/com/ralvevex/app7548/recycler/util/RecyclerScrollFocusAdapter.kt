/*
 * Tracks which row of a LinearLayoutManager list sits in a band around the list's vertical middle
 * during scrolling, and reports changes through two callbacks. The band bounds and layout manager
 * are captured on the first onScrolled call and reused afterwards, and focusedPosition holds the
 * last reported row.
 */
package com.ralvevex.app7548.recycler.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import timber.log.Timber

class RecyclerScrollFocusAdapter(): RecyclerView.OnScrollListener() {

    private var centerAreaFrom = 0.0
    private var centerAreaTo = 0.0

    @Volatile private var isInitialized = false

    private lateinit var layoutManager: LinearLayoutManager
    @Volatile var focusedPosition = RecyclerView.NO_POSITION

    /**
     * Both callbacks must be assigned before focus first changes, or invoking them throws.
     */
    lateinit var onFocusReached: (position: Int) -> Unit
    lateinit var onFocusLost: (position: Int) -> Unit

    /**
     * Example: a list 1000 px high gives a band from 300 to 700, and a row with top 250 and height
     * 200 has its center at 350, so it takes focus. Only the first visible row whose center lies
     * strictly inside the band counts. If no row's center does, the current focus is kept and no
     * lost callback fires.
     */
    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        if (!isInitialized) {
            val center = (recyclerView!!.height / 2).toDouble()
            // The focus area extends 40% of half the list height above and below its center
            val d = center * 0.4

            centerAreaFrom = center - d
            centerAreaTo = center + d
            layoutManager = recyclerView.layoutManager as LinearLayoutManager
            isInitialized = true
        }

        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        if (firstVisibleItem == RecyclerView.NO_POSITION || lastVisibleItem == RecyclerView.NO_POSITION || firstVisibleItem > lastVisibleItem) return

        for (i in firstVisibleItem..lastVisibleItem) {
            val itemView = layoutManager.findViewByPosition(i)
            val itemCenter = itemView.top + itemView.height / 2

            if (centerAreaFrom < itemCenter && itemCenter < centerAreaTo) {
                if (focusedPosition != i) {
                    if (focusedPosition != RecyclerView.NO_POSITION) {
                        notifyOnFocusLost(focusedPosition)
                    }
                    focusedPosition = i
                    notifyOnFocusReached(i)
                }
                break
            }
        }
    }

    private fun notifyOnFocusReached(position: Int) {
        Timber.d("notifyOnFocusReached, position " + position)
        onFocusReached(position)
    }

    private fun notifyOnFocusLost(position: Int) {
        Timber.d("notifyOnFocusLost, position " + position)
        onFocusLost(position)
    }
}
