/*
 * Shows loyalty models in a RecyclerView. setLoyalties replaces the backing list. Each row is
 * inflated from the loyalty item layout and given the shared menu controller, and binding passes
 * the holder the model at that row's position.
 */
package com.ralvevex.app7548.recycler.adapter.loyalty

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.account.MyLoyaltyModel
import com.ralvevex.app7548.recycler.holder.loyalty.ProfileLoyaltyViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class ProfileLoyaltyAdapter(
        private val menuController: MenuController) : RecyclerView.Adapter<ProfileLoyaltyViewHolder>() {

    private val loyalties = mutableListOf<MyLoyaltyModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileLoyaltyViewHolder {
        return ProfileLoyaltyViewHolder(
                parent.inflate(R.layout.item_my_loyalty), menuController)
    }

    override fun onBindViewHolder(holder: ProfileLoyaltyViewHolder, position: Int) {
        holder.bind(loyalties[position])
    }

    override fun getItemCount(): Int {
        return loyalties.size
    }

    /**
     * This replaces the rows rather than appending to them, so an empty list clears every row; the
     * full-refresh notify then redraws all rows.
     */
    fun setLoyalties(modelList: List<MyLoyaltyModel>) {
        loyalties.clear()
        loyalties.addAll(modelList)
        notifyDataSetChanged()
    }
}
