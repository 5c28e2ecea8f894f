/*
 * Shows AppointmentService entries in a RecyclerView. setModelList replaces the adapter's own list
 * and triggers a full rebind. onCreateViewHolder builds each row from a layout id supplied by
 * menuController.mainTemplate, and onBindViewHolder passes the item at that position to the
 * holder. Until setModelList is called, the item count is zero and nothing is drawn.
 */
package com.ralvevex.app7548.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.appointment.AppointmentService
import com.ralvevex.app7548.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class MyBookingServiceAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    /**
     * The adapter owns this list and copies the caller's items into it, so later edits to the
     * caller's list do not reach the adapter.
     */
    private val modelList = mutableListOf<AppointmentService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyBookingServiceViewHolder(parent.inflate(menuController.mainTemplate.getMyAppointmentInfoServiceItemLayoutId()))

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) =
        holder.bindModel(modelList[position])

    override fun getItemCount() = modelList.size

    fun setModelList(modelList: List<AppointmentService>) {
        // Clearing before addAll makes each call a replacement rather than an append; passing an
        // empty list empties the view.
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
