/*
 * Substance-styled date list that inflates a fixed layout and reports taps to the callback given
 * at construction, passing the row position. The callback decides what happens next, and the
 * selection only changes when something calls selectItem.
 */
package com.ralvevex.app7548.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app7548.recycler.holder.booking.date.SubstanceBookingDateViewHolder

class SubstanceBookingDateAdapter(private val onBookingDateClickListener: (
        position: Int) -> Unit) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_date_substance, parent, false)
        return SubstanceBookingDateViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Set after the base bind, so each rebind replaces the listener with one that holds the
        // current position.
        holder.itemView.setOnClickListener(View.OnClickListener { onBookingDateClickListener.invoke(position) })
    }
}
