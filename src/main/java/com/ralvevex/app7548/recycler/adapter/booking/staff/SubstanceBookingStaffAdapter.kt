/*
 * Supplies the any-staff and staff row layouts; the base adapter inflates them and handles
 * selection, binding and clicks.
 */
package com.ralvevex.app7548.recycler.adapter.booking.staff

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController

class SubstanceBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (staffId: Int, position: Int) -> Unit
) : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getAnyStaffLayoutRes() = R.layout.item_booking_staff_any_substance

    override fun getStaffLayoutRes() = R.layout.item_booking_staff_substance
}
