package com.ralvevex.app7548.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Snaps the item nearest the start of a LinearLayoutManager's list to the list's start edge, not
 * to its centre. Once the last item is fully shown the list stays where it is, so the end of the
 * list can be reached.
 */
class GravityStartSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, horizontalHelper(layoutManager))
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, verticalHelper(layoutManager))
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) {
            return super.findSnapView(layoutManager)
        }
        val helper = if (layoutManager.canScrollHorizontally()) horizontalHelper(layoutManager)
                     else verticalHelper(layoutManager)
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION
                || layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
            return null
        }
        val firstView = layoutManager.findViewByPosition(firstPosition) ?: return null
        // The first item wins while at least half of it is shown; otherwise the next one does.
        return if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2) {
            firstView
        } else {
            layoutManager.findViewByPosition(firstPosition + 1)
        }
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper) =
            helper.getDecoratedStart(targetView) - helper.startAfterPadding

    private fun horizontalHelper(layoutManager: RecyclerView.LayoutManager) =
            OrientationHelper.createHorizontalHelper(layoutManager)

    private fun verticalHelper(layoutManager: RecyclerView.LayoutManager) =
            OrientationHelper.createVerticalHelper(layoutManager)
}
