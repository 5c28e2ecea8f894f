/*
 * Maps each step of the booking flow to its Violet fragment and its Violet list row holders. The
 * factories pass data forward step by step: a category id opens the services screen, a service id
 * plus the chosen additional service ids open the calendar, and a chosen CalendarItem with a staff
 * id opens confirmation. Row holders are inflated from Violet layouts into the given parent and
 * each receives the MenuController.
 */
package com.ralvevex.app7548.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.app7548.fragment.booking.category.VioletBookingCategoryFragment
import com.ralvevex.app7548.fragment.booking.confirm.VioletBookingConfirmFragment
import com.ralvevex.app7548.fragment.booking.services.VioletBookingServicesFragment
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app7548.recycler.holder.booking.confirmservice.VioletBookingConfirmServiceViewHolder
import com.ralvevex.app7548.recycler.holder.booking.service.additionalservice.VioletAdditionalServiceViewHolder
import com.ralvevex.app7548.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class VioletBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment() = VioletBookingCategoryFragment.newInstance()

    /**
     * The categoryId is handed unchanged to the services screen's newInstance.
     */
    override fun createServicesFragment(categoryId: Int) = VioletBookingServicesFragment.newInstance(categoryId)

    /**
     * The calendar receives both the main service id and the list of additional service ids, so it
     * has every selected service at once.
     */
    override fun createCalendarFragment(serviceId: Int, additionalServiceIds: List<Int>) =
            VioletBookingCalendarFragment.newInstance(serviceId, additionalServiceIds)

    /**
     * Confirmation gets the whole CalendarItem chosen on the calendar, not just an id, together
     * with the selected staff id.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int) =
            VioletBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)

    /**
     * Each holder factory only inflates its own Violet layout and wraps it; deciding which row
     * type to build is left to the caller.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController) =
            VioletAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_violet), menuController)

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController) =
            VioletBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_violet), menuController)

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController) =
            VioletPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_violet), menuController)

    /**
     * This returns a layout id instead of a holder, so category rows are inflated by whoever calls
     * it.
     */
    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_violet

}
