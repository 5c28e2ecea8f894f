/*
 * Backs a RecyclerView list of appointments kept in one in-memory list. View holders come from the
 * menu controller's main template, and each bind passes the model together with its position.
 * updateAppointments either replaces the list or appends a page. declineAppointment marks one
 * entry cancelled in place and redraws only that row.
 */
package com.ralvevex.app7548.recycler.adapter.history

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.appointment.AppointmentModel
import com.ralvevex.app7548.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder

class MyAppointmentListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyAppointmentListViewHolder>() {
    
    private val appointments: ArrayList<AppointmentModel>

    init {
        appointments = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : BaseMyAppointmentListViewHolder {
        return menuController.mainTemplate.createMyAppointmentListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyAppointmentListViewHolder, position: Int) {
        holder.bind(appointments[position], position)
    }

    override fun getItemCount(): Int {
        return appointments.size
    }

    fun declineAppointment(appointmentPosition: Int) {
        val listSize = appointments.size
        // Positions outside 0 to size minus one are ignored, so a stale position such as 5 in a
        // list of 3 does nothing.
        if (appointmentPosition in 0..listSize - 1) {
            appointments[appointmentPosition].setStatusCancelled()
            notifyItemChanged(appointmentPosition)
        }
    }


    fun updateAppointments(modelList: List<AppointmentModel>, isPagination: Boolean) {
        if (!isPagination) {
            appointments.clear()
            appointments.addAll(modelList)
            notifyDataSetChanged()
        } else {
            appointments.addAll(modelList)
            // Appended items start at the new size minus the page size: 10 old plus 5 new gives
            // 15, so the insert starts at 10 with count 5.
            notifyItemRangeInserted(appointments.size - modelList.size, modelList.size)
        }
    }
}
