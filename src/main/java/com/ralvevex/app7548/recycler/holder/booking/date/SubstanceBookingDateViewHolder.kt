/*
 * Selectable date row whose date text is the month-and-day string from getMonthDay, set after the
 * base bind.
 */
package com.ralvevex.app7548.recycler.holder.booking.date

import android.view.View
import com.ralvevex.app7548.util.getMonthDay
import org.joda.time.LocalDateTime

class SubstanceBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dateView.text = getMonthDay(date)
    }
}
