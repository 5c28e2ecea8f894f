/*
 * Tints a toolbar's icons and text with one color by walking its direct children: image buttons
 * have their drawable passed to colorizeDrawable, while item views inside an action menu view get
 * a shared multiply filter on their compound drawables. The title and subtitle take the same
 * color.
 */
package com.ralvevex.app7548.util

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.v7.view.menu.ActionMenuItemView
import android.support.v7.widget.ActionMenuView
import android.support.v7.widget.Toolbar
import android.widget.ImageButton
import com.ralvevex.app7548.util.extension.android.colorizeDrawable

fun colorizeToolbar(toolbarView: Toolbar, toolbarIconsColor: Int) {
    // MULTIPLY scales each channel of the icon by the color, so a white icon pixel becomes exactly
    // toolbarIconsColor and transparent pixels stay transparent.
    val colorFilter = PorterDuffColorFilter(toolbarIconsColor, PorterDuff.Mode.MULTIPLY)
    for (i in 0..toolbarView.childCount - 1) {
        val v = toolbarView.getChildAt(i)

        if (v is ImageButton) {
            val drawable = v.drawable
            drawable.colorizeDrawable(toolbarIconsColor)
        } else if (v is ActionMenuView) {
            for (j in 0..v.childCount - 1) {
                (v.getChildAt(j) as? ActionMenuItemView)?.let {
                    (0..it.compoundDrawables.size - 1).forEach { i ->
                        if (it.compoundDrawables[i] != null) {
                            // The filter is applied in a posted runnable that reads
                            // compoundDrawables again when it runs, instead of using the drawable
                            // checked during the loop.
                            it.post {
                                val drawable = it.compoundDrawables[i]
                                drawable.colorFilter = colorFilter
                            }
                        }
                    }
                }
            }
        }

        toolbarView.setTitleTextColor(toolbarIconsColor)
        toolbarView.setSubtitleTextColor(toolbarIconsColor)
    }
}
