/*
 * Selectable time row for the violet layout. Bind writes the slot's first time in AM/PM form and
 * switches the row between its selected and unselected looks. The selected flag swaps the
 * indicator icon, hides or shows the book label, and recolors the time container's fill and stroke
 * through a private helper.
 */
package com.ralvevex.app7548.recycler.holder.booking.time

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.util.getAmPmTime
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

class VioletBookingTimeViewHolder(root: View) : BaseSelectableBookingTimeViewHolder(root) {

    /**
     * These are public so code outside the holder can reach the dividers. Bind never touches them.
     */
    val firstDivider by view<View>(R.id.divider_1)
    val secondDivider by view<View>(R.id.divider_2)

    private val selectorView by view<ImageView>(R.id.selector_view)
    private val timeContainer by view<FrameLayout>(R.id.container_time)
    private val labelBook by view<TextView>(R.id.label_book)

    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        timeView.text = getAmPmTime(baseCalendarItem.times[0])
        labelBook.setVisible(!isSelected)

        // Both branches set the icon and both colors, so a recycled holder never keeps the
        // previous row's look.
        if (isSelected) {
            selectorView.setImageResource(R.drawable.ic_payment_method_selected_violet)
            val selectedBgColor = ContextCompat.getColor(root.context,
                    R.color.violet_additional_service_selected)
            colorifyBackgroundView(timeContainer, selectedBgColor, selectedBgColor)
        } else {
            selectorView.setImageResource(R.drawable.ic_payment_method_unselected_violet)
            val unselectedBgColor = ContextCompat.getColor(root.context,
                    R.color.violet_border_color)
            // An unselected row gets a white fill with a border-colored stroke. A selected row
            // uses one color for both fill and stroke.
            colorifyBackgroundView(timeContainer, Color.WHITE, unselectedBgColor)
        }
    }

    /**
     * Applies the fill color and then the stroke color to the given view's background.
     */
    private fun colorifyBackgroundView(view: View, shapeColor: Int, strokeColor: Int) {
        view.colorizeBackgroundShape(shapeColor)
        view.colorizeBackgroundStroke(strokeColor)
    }
}
