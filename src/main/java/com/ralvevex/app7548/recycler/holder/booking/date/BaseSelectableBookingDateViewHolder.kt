/*
 * Adds a selection marker to the base date row: after the base bind sets the day name, the
 * selected image view is shown only when the row is selected.
 */
package com.ralvevex.app7548.recycler.holder.booking.date

import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import org.joda.time.LocalDateTime

abstract class BaseSelectableBookingDateViewHolder(root: View) : BaseBookingDateViewHolder(root) {

    private val selectedView by view<ImageView>(R.id.selected_view)

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        selectedView.setVisible(isSelected)
    }
}
