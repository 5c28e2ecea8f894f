/*
 * Blueberry-style calendar row that adds a selection marker and a brand-coloured default shape to
 * the base name and location binding.
 */
package com.ralvevex.app7548.recycler.holder.event.calendar

import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.extension.android.setVisible

class BlueberryEventCalendarItemViewHolder(itemView: View, private val menuController: MenuController) : BaseEventCalendarItemViewHolder(itemView) {

    private val selectedShape = itemView.findViewById(R.id.selected_shape) as ImageView
    private val defaultShape = itemView.findViewById(R.id.default_shape) as ImageView

    override fun bind(event: Event) {
        super.bind(event)
        // Only the row at adapter position 0 shows the selected shape, so the first item is the
        // one highlighted and every other row hides it.
        selectedShape.setVisible(adapterPosition == 0)
        defaultShape.colorizeBackgroundShape(menuController.getBrandColor())
    }

}
