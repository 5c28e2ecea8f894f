package com.ralvevex.app7548.recycler.adapter.booking.service

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.recycler.holder.booking.service.BaseBookingServiceViewHolder

/**
 * Keeps at most one selected service, tracked by adapter position. A click only reports the service
 * and its position; the listener decides whether to call selectItem.
 */
abstract class BaseBookingServiceAdapter(
        protected val menuController: MenuController,
        protected val onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : RecyclerView.Adapter<BaseBookingServiceViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private var lastSelectedPosition = NO_SELECTED_POSITION
    private val bookingServices = ArrayList<BookingService>()

    @CallSuper
    override fun onBindViewHolder(holder: BaseBookingServiceViewHolder, position: Int) {
        holder.bind(bookingServices[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onBookingServiceItemClickListener(bookingServices[position], position) }
    }

    override fun getItemCount() = bookingServices.size

    /**
     * Replaces the services; the selection stays at its position, like the presenter's service id.
     */
    fun setBookingServices(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        notifyDataSetChanged()
    }

    /**
     * Both the new and the previous row are rebound, so the old row loses its selection.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }
}
