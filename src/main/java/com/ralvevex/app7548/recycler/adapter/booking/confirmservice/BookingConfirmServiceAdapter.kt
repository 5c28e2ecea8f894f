/*
 * Shows the services of one calendar item, with each row pairing the service and the time at the
 * same index. The view holder type comes from the menu controller's booking template, so this
 * adapter never inflates a layout itself.
 */
package com.ralvevex.app7548.recycler.adapter.booking.confirmservice

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder

class BookingConfirmServiceAdapter(private val menuController: MenuController) :
        RecyclerView.Adapter<BaseBookingConfirmServiceViewHolder>() {

    /**
     * Must be set through setData before the list is laid out, because getItemCount reads it and
     * reading it unset throws.
     */
    private lateinit var calendarItem : CalendarItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingConfirmServiceViewHolder {
        return menuController.bookingTemplate.getConfirmServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingConfirmServiceViewHolder, position: Int) {
        val service = calendarItem.services[position]
        // The times list needs at least as many entries as services, or binding the later rows
        // throws.
        holder.bind(service, calendarItem.times[position])
    }

    override fun getItemCount() = calendarItem.services.size

    fun setData(calendarItem: CalendarItem) {
        this.calendarItem = calendarItem
        notifyDataSetChanged()
    }
}
