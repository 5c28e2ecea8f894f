/*
 * Substance-style calendar row that adds a brand gradient line after the base name and location
 * binding.
 */
package com.ralvevex.app7548.recycler.holder.event.calendar

import android.graphics.drawable.GradientDrawable
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.util.extension.android.colorizeGradientView

class SubstanceEventCalendarItemViewHolder(itemView: View, private val menuController: MenuController) : BaseEventCalendarItemViewHolder(itemView) {

    private val line = itemView.findViewById(R.id.line) as View
    
    override fun bind(event: Event) {
        super.bind(event)
        // The gradient comes from the menu controller on each bind and runs top to bottom along
        // the line view.
        line.colorizeGradientView(menuController.getBrandGradient(), GradientDrawable.Orientation.TOP_BOTTOM)
    }
    
}
