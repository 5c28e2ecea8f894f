package com.ralvevex.app7548.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView

/**
 * Draws the given drawable, usually a border, over the bounds of every cell, so that the cells of
 * a grid are framed.
 */
class GridDividerItemDecoration(context: Context, @DrawableRes drawableRes: Int) : RecyclerView.ItemDecoration() {

    private val drawable = ContextCompat.getDrawable(context, drawableRes)!!
    private val bounds = Rect()

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
            drawable.bounds = bounds
            drawable.draw(canvas)
        }
    }
}
