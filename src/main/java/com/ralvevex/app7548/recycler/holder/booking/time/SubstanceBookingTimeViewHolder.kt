/*
 * Selectable time row that shows a slot's first time in the dot time format and toggles a
 * selection indicator image.
 */
package com.ralvevex.app7548.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.util.getDotTime
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

class SubstanceBookingTimeViewHolder(root: View) : BaseSelectableBookingTimeViewHolder(root) {

    private val selectedView by view<ImageView>(R.id.selected_view)

    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // Requires times to hold at least one entry. Any later entries are not shown.
        timeView.text = getDotTime(baseCalendarItem.times[0])
        selectedView.setVisible(isSelected)
    }
}
