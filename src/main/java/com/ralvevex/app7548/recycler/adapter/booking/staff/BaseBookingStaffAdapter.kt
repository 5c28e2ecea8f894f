package com.ralvevex.app7548.recycler.adapter.booking.staff

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app7548.model.booking.Staff
import com.ralvevex.app7548.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app7548.recycler.holder.booking.staff.BookingStaffAnyViewHolder
import com.ralvevex.app7548.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

/**
 * The first row stands for any staff member, the rows after it for the staff list. A click reports
 * the staff id, or NO_SELECTED_STAFF_ID for the first row, with the position; the listener decides
 * whether to call selectItem. The first row starts selected, as the presenter starts with no staff.
 * Subclasses supply the two row layouts.
 */
abstract class BaseBookingStaffAdapter(
        protected val menuController: MenuController,
        private val onBookingStaffItemClickListener: (staffId: Int, position: Int) -> Unit
) : RecyclerView.Adapter<BaseBookingStaffViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ANY = 0
        private const val VIEW_TYPE_STAFF = 1
        private const val ANY_STAFF_POSITION = 0
    }

    private var lastSelectedPosition = ANY_STAFF_POSITION
    private val staffs = ArrayList<Staff>()

    @LayoutRes
    abstract fun getAnyStaffLayoutRes(): Int

    @LayoutRes
    abstract fun getStaffLayoutRes(): Int

    override fun getItemViewType(position: Int) = if (position == ANY_STAFF_POSITION) VIEW_TYPE_ANY else VIEW_TYPE_STAFF

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_ANY) {
            BookingStaffAnyViewHolder(inflater.inflate(getAnyStaffLayoutRes(), parent, false), menuController)
        } else {
            BookingStaffDefaultViewHolder(inflater.inflate(getStaffLayoutRes(), parent, false), menuController)
        }
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        val isSelected = lastSelectedPosition == position
        val staffId = if (holder is BookingStaffDefaultViewHolder) {
            val staff = staffs[position - 1]
            holder.bind(staff, isSelected)
            staff.id
        } else {
            holder.bind(isSelected)
            BaseBookingCalendarPresenter.NO_SELECTED_STAFF_ID
        }
        holder.itemView.setOnClickListener { onBookingStaffItemClickListener(staffId, position) }
    }

    override fun getItemCount() = staffs.size + 1

    /**
     * Replaces the staff rows; the selection stays at its position.
     */
    fun setBookingStaffs(staffs: List<Staff>) {
        this.staffs.clear()
        this.staffs.addAll(staffs)
        notifyDataSetChanged()
    }

    /**
     * Both the new and the previous row are rebound, so the old row loses its selection mark.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
