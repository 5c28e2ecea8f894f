/*
 * Blueberry-styled date list that inflates its own fixed layout and builds each view holder with
 * the menu controller. Selection and binding come unchanged from the base adapter, and no click
 * listener is attached here.
 */
package com.ralvevex.app7548.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app7548.recycler.holder.booking.date.BlueberryBookingDateViewHolder

class BlueberryBookingDateAdapter(private val menuController: MenuController) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_date_blueberry, parent, false)
        return BlueberryBookingDateViewHolder(view, menuController)
    }
}
