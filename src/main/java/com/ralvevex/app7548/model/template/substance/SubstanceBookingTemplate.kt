/*
 * Supplies the Substance look for the booking flow. The four factory methods build the category,
 * services, calendar and confirmation fragments, and each one carries forward the id or selection
 * chosen on the step before it. The other overrides return the category item layout and build
 * three list view holders, each by inflating a Substance-specific layout into the given parent and
 * passing the MenuController along. The template holds no state, so every call returns a new
 * fragment or holder.
 */
package com.ralvevex.app7548.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.app7548.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.app7548.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.app7548.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app7548.recycler.holder.booking.confirmservice.SubstanceBookingConfirmServiceViewHolder
import com.ralvevex.app7548.recycler.holder.booking.service.additionalservice.SubstanceAdditionalServiceViewHolder
import com.ralvevex.app7548.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class SubstanceBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment() = SubstanceBookingCategoryFragment.newInstance()

    override fun createServicesFragment(categoryId: Int) = SubstanceBookingServicesFragment.newInstance(categoryId)

    /**
     * The service id and the list of additional service ids are forwarded as given, so an empty
     * list reaches the calendar fragment as is.
     */
    override fun createCalendarFragment(serviceId: Int, additionalServiceIds: List<Int>) =
            SubstanceBookingCalendarFragment.newInstance(serviceId, additionalServiceIds)

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int) =
            SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)

    /**
     * Returns a layout resource id rather than a holder, so the caller inflates category items
     * itself.
     */
    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_substance

    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController) =
            SubstanceAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_substance), menuController)

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController) =
            SubstanceBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_substance), menuController)

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController) =
            SubstancePaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_substance), menuController)

}
