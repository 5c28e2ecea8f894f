/*
 * Supplies the blueberry versions of the booking hooks that AbstractBookingTemplate declares: one
 * fragment factory per booking screen, the layout for category rows, and view holders for
 * additional services, confirmed services and payment types. Each fragment factory passes its
 * arguments unchanged to that fragment's newInstance, so the ids and CalendarItem a caller gives
 * are exactly what the fragment receives. Each view holder method inflates a blueberry layout into
 * the given parent and hands the caller's MenuController to the new holder.
 */
package com.ralvevex.app7548.model.template.blueberry

import android.view.ViewGroup
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app7548.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.app7548.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.app7548.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app7548.recycler.holder.booking.confirmservice.BlueberryBookingConfirmServiceViewHolder
import com.ralvevex.app7548.recycler.holder.booking.service.additionalservice.BlueberryAdditionalServiceViewHolder
import com.ralvevex.app7548.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class BlueberryBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): BlueberryBookingCategoryFragment {
        return BlueberryBookingCategoryFragment.newInstance()
    }

    /**
     * The category id is forwarded as given, and nothing here checks it.
     */
    override fun createServicesFragment(categoryId: Int): BlueberryBookingServicesFragment {
        return BlueberryBookingServicesFragment.newInstance(categoryId)
    }

    /**
     * additionalServiceIds may be empty, and the list is passed on as given, neither filtered nor
     * checked here.
     */
    override fun createCalendarFragment(serviceId: Int, additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
        return BlueberryBookingCalendarFragment.newInstance(serviceId, additionalServiceIds)
    }

    /**
     * The chosen CalendarItem and the staff id travel as two separate arguments, and nothing here
     * ties one to the other.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
        return BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Returns only a layout id, not a holder, so inflating and binding category rows is left to
     * the caller.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_blueberry
    }

    /**
     * Each call inflates a fresh view into parent, and the holder gets the same MenuController the
     * caller supplied as its second constructor argument.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryAdditionalServiceViewHolder {
        return BlueberryAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_blueberry), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryBookingConfirmServiceViewHolder {
        return BlueberryBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_blueberry), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryPaymentTypeViewHolder {
        return BlueberryPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_blueberry), menuController)
    }
}
