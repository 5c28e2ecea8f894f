/*
 * Declares what a booking template must supply: the category layout, four booking screen
 * fragments, and view holders for additional services, confirmed services and payment types. Each
 * fragment factory takes the identifiers its screen is built from: a category id for services, a
 * service id plus additional service ids for the calendar, and a calendar item plus staff id for
 * confirmation. All methods are abstract, so a concrete template must implement every factory
 * before the booking screens can use it.
 */
package com.ralvevex.app7548.model.template.abstracttemplate

import android.support.annotation.LayoutRes
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app7548.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app7548.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app7548.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder
import com.ralvevex.app7548.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder
import com.ralvevex.app7548.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class AbstractBookingTemplate {

    @LayoutRes
    abstract fun getBookingCategoryLayoutRes(): Int
    abstract fun createCategoryFragment(): BaseBookingCategoryFragment
    abstract fun createServicesFragment(categoryId: Int): BaseBookingServicesFragment
    abstract fun createCalendarFragment(serviceId: Int, additionalServiceIds: List<Int>): BaseBookingCalendarFragment
    /**
     * selectedStaffId is a plain Int, so the signature offers no way to pass "no staff".
     */
    abstract fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BaseBookingConfirmFragment

    /**
     * Each holder factory gets the parent ViewGroup and the MenuController. It returns a base
     * holder type, so each template can return its own subclass while callers depend only on the
     * base.
     */
    abstract fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseAdditionalServiceViewHolder
    abstract fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseBookingConfirmServiceViewHolder
    abstract fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder
}
