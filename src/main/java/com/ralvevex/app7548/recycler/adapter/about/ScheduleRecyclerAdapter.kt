/*
 * Adapter for daily schedule rows whose layout comes from the menu controller's main template when
 * each holder is created, so the template must be ready before the list is first laid out. addAll
 * clears and refills the internal list, then redraws every row.
 */
package com.ralvevex.app7548.recycler.adapter.about

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.about.DailySchedule
import com.ralvevex.app7548.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class ScheduleRecyclerAdapter(private val menuController: MenuController) :
        RecyclerView.Adapter<ItemScheduleRowViewHolder>() {

    /**
     * Holds the entries given to addAll; later changes to the caller's list do not show until
     * addAll is called again.
     */
    private val dailyScheduleList = ArrayList<DailySchedule>()

    fun addAll(dailyScheduleList: List<DailySchedule>) {
        this.dailyScheduleList.clear()
        this.dailyScheduleList += dailyScheduleList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemScheduleRowViewHolder {
        return ItemScheduleRowViewHolder(parent.inflate(menuController.mainTemplate.getScheduleLayoutId()))
    }

    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) {
        holder.bind(dailyScheduleList[position])
    }

    override fun getItemCount(): Int {
        return dailyScheduleList.size
    }
}
