/*
 * Shows AppointmentStaff entries in a RecyclerView. setModelList copies the given items into the
 * adapter's own list and refreshes every row. Each row's layout id comes from
 * menuController.mainTemplate. Unlike the service list, the holder also receives menuController
 * when it is created. Until setModelList is called, the item count is zero.
 */
package com.ralvevex.app7548.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.appointment.AppointmentStaff
import com.ralvevex.app7548.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class MyBookingStaffAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<MyBookingStaffViewHolder>() {

    private val modelList = mutableListOf<AppointmentStaff>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyBookingStaffViewHolder(parent.inflate(menuController.mainTemplate.getMyAppointmentInfoStaffItemLayoutId()), menuController)

    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) =
        holder.bindModel(modelList[position])

    override fun getItemCount() = modelList.size

    fun setModelList(modelList: List<AppointmentStaff>) {
        // Clearing first means a second call replaces the rows instead of adding to them.
        this.modelList.clear()
        this.modelList.addAll(modelList)
        // There is no diffing, so notifyDataSetChanged rebinds every visible row after each
        // replacement.
        notifyDataSetChanged()
    }
}
