/*
 * Shows booking categories, inflating each row from the layout supplied by the menu controller's
 * booking template, and opens that category's services when a row is tapped. Callers pass a new
 * list to setBookingCategories, which copies it and redraws every row.
 */
package com.ralvevex.app7548.recycler.adapter.booking.category

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingCategory
import com.ralvevex.app7548.recycler.holder.booking.category.BookingCategoryViewHolder

class BookingCategoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BookingCategoryViewHolder>() {

    private val bookingCategories = mutableListOf<BookingCategory>()

    override fun getItemCount() = bookingCategories.size

    override fun onBindViewHolder(holder: BookingCategoryViewHolder, position: Int) {
        holder.bind(bookingCategories[position])
        // The category id is looked up when the row is tapped, not when it is bound, using the
        // position captured at this bind.
        holder.itemView.setOnClickListener { menuController.navigationController.goBookingServices(bookingCategories[position].id) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCategoryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(menuController.bookingTemplate.getBookingCategoryLayoutRes(), parent, false)
        return BookingCategoryViewHolder(itemView, menuController)
    }

    /**
     * Replaces the old list rather than appending to it, and an empty list leaves the adapter with
     * no rows.
     */
    fun setBookingCategories(bookingCategories: List<BookingCategory>) {
        this.bookingCategories.clear()
        this.bookingCategories.addAll(bookingCategories)
        notifyDataSetChanged()
    }
}
