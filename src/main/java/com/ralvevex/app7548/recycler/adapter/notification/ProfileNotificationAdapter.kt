/*
 * Shows notification models in a RecyclerView. setNotification swaps in a new list. Each row is
 * inflated from the notification item layout with the shared menu controller, and binding hands
 * the holder the model at its position.
 */
package com.ralvevex.app7548.recycler.adapter.notification

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.account.MyNotificationModel
import com.ralvevex.app7548.recycler.holder.notification.ProfileNotificationViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class ProfileNotificationAdapter(
        private val menuController: MenuController) : RecyclerView.Adapter<ProfileNotificationViewHolder>() {

    private val notifications = mutableListOf<MyNotificationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileNotificationViewHolder {
        return ProfileNotificationViewHolder(
                parent.inflate(R.layout.item_my_notification),  menuController)
    }

    override fun onBindViewHolder(holder: ProfileNotificationViewHolder, position: Int) {
        holder.bind(notifications[position])
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    /**
     * Clearing before adding means repeated calls never keep old entries. notifyDataSetChanged
     * then rebinds every visible row against the new list.
     */
    fun setNotification(modelList: List<MyNotificationModel>) {
        notifications.clear()
        notifications.addAll(modelList)
        notifyDataSetChanged()
    }
}
