/*
 * Date row that tints its text instead of showing a marker: it writes the day-of-month number and
 * colors both text views with the brand color or a grey.
 */
package com.ralvevex.app7548.recycler.holder.booking.date

import android.support.v4.content.ContextCompat
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import org.joda.time.LocalDateTime

class BlueberryBookingDateViewHolder(
        private val root: View,
        private val menuController: MenuController
) : BaseBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dateView.text = date.dayOfMonth.toString()

        // Position 0, the first date, always gets the brand color, so it stands out even when
        // another date is selected.
        if (adapterPosition == 0 || isSelected) {
            colorifyViews(menuController.getBrandColor())
        } else {
            colorifyViews(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }

    private fun colorifyViews(color: Int) {
        dayOfWeekView.setTextColor(color)
        dateView.setTextColor(color)
    }
}
