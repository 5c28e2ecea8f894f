/*
 * Shows recommended booking dates as RecyclerView rows and remembers at most one highlighted
 * position. Each row is bound with whether its index equals lastSelectedPosition. Clicks go to the
 * listener, and selectItem redraws both the old and the new highlighted row.
 */
package com.ralvevex.app7548.recycler.adapter.booking.recommendeddate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.RecommendedDate
import com.ralvevex.app7548.recycler.holder.booking.recommendeddate.BlueberryRecommendedDateViewHolder

/**
 * A click does not select by itself; the listener gets the date and its position and decides
 * whether to call selectItem.
 */
class BlueberryRecommendedDateAdapter(
        private val menuController: MenuController,
        private val onRecommendedDateItemClickListener: OnRecommendedDateItemClickListener
) : RecyclerView.Adapter<BlueberryRecommendedDateViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private var lastSelectedPosition = NO_SELECTED_POSITION
    private val recommendedDates = ArrayList<RecommendedDate>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryRecommendedDateViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_recommended_date_blueberry, parent, false)
        return BlueberryRecommendedDateViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BlueberryRecommendedDateViewHolder, position: Int) {
        // The selection flag is worked out at bind time, so a row changes its look only after a
        // notify call rebinds it.
        holder.bind(recommendedDates[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onRecommendedDateItemClickListener.onRecommendedDateItemClick(recommendedDates[position], position)
        }
    }

    override fun getItemCount() = recommendedDates.size

    fun setRecommendedDates(recommendedDates: List<RecommendedDate>) {
        this.recommendedDates.clear()
        this.recommendedDates.addAll(recommendedDates)
        // lastSelectedPosition is left as it is, so after new dates arrive the highlight stays on
        // the same index.
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        notifyItemChanged(position)
        // Called before the assignment below, while the field still holds the old position, so
        // that row is redrawn without its highlight.
        notifyItemChanged(lastSelectedPosition)
        // Selecting the position already selected just redraws that one row twice.
        lastSelectedPosition = position
    }

    interface OnRecommendedDateItemClickListener {
        fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int)
    }
}
