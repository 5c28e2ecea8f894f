package com.ralvevex.app7548.recycler.adapter.booking.service.additionalservice

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.AdditionalService
import com.ralvevex.app7548.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder

/**
 * Additional services with any number of selected rows. The row comes from the booking template.
 * A click toggles the row and reports the service id with true when it was added and false when it
 * was removed.
 */
class AdditionalServiceAdapter(
        private val menuController: MenuController,
        private val onAdditionalServiceItemClickListener: (additionalServiceId: Int, isAdd: Boolean) -> Unit
) : RecyclerView.Adapter<BaseAdditionalServiceViewHolder>() {

    private val additionalServices = ArrayList<AdditionalService>()
    private val selectedPositions = HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdditionalServiceViewHolder {
        return menuController.bookingTemplate.getAdditionalServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseAdditionalServiceViewHolder, position: Int) {
        holder.bind(additionalServices[position], selectedPositions.contains(position))
        holder.itemView.setOnClickListener {
            // add returns false for a row that was already selected, which is then unselected.
            val isAdd = selectedPositions.add(position)
            if (!isAdd) {
                selectedPositions.remove(position)
            }
            notifyItemChanged(position)
            onAdditionalServiceItemClickListener(additionalServices[position].id, isAdd)
        }
    }

    override fun getItemCount() = additionalServices.size

    /**
     * Replaces the services; selected positions stay until unSelectAll.
     */
    fun setAdditionalServices(additionalServices: List<AdditionalService>) {
        this.additionalServices.clear()
        this.additionalServices.addAll(additionalServices)
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        selectedPositions.clear()
        notifyDataSetChanged()
    }
}
