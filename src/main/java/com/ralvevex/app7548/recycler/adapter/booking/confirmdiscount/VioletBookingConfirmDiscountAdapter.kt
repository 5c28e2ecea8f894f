/*
 * Lists booking services in the violet confirm-discount style, inflating one fixed layout for
 * every row and letting the view holder, which also gets the menu controller, draw each service.
 * The rows come only from setData, which copies the list it is given and redraws everything.
 */
package com.ralvevex.app7548.recycler.adapter.booking.confirmdiscount

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.recycler.holder.booking.confirmdiscount.VioletBookingConfirmDiscountViewHolder

class VioletBookingConfirmDiscountAdapter(private val menuController: MenuController) :
        RecyclerView.Adapter<VioletBookingConfirmDiscountViewHolder>() {

    /**
     * This private copy means later changes to the caller's list do not show up until setData is
     * called again.
     */
    private val bookingServices = mutableListOf<BookingService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingConfirmDiscountViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_confirm_discount_violet, parent, false)
        return VioletBookingConfirmDiscountViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: VioletBookingConfirmDiscountViewHolder, position: Int) {
        holder.bind(bookingServices[position])
    }

    override fun getItemCount() = bookingServices.size

    fun setData(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        notifyDataSetChanged()
    }
}
