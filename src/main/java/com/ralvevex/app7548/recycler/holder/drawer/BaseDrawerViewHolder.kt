package com.ralvevex.app7548.recycler.holder.drawer

import android.support.annotation.CallSuper
import android.support.annotation.ColorInt
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.DrawerItem
import com.ralvevex.app7548.view.NotificationBadgeView

/**
 * Subclasses choose the text and background colors; the notification badge is drawn with both.
 */
abstract class BaseDrawerViewHolder(itemView: View, protected val brandColor: Int) : RecyclerView.ViewHolder(itemView) {

    private val drawerItemView: TextView = itemView.findViewById(R.id.item_text)
    private val notificationBadgeView: NotificationBadgeView = itemView.findViewById(R.id.notification_badge_view)

    @get:ColorInt
    abstract val textColor: Int

    @get:ColorInt
    abstract val backgroundColor: Int

    /**
     * Overrides must call super so the title, badge and click listener are still set.
     */
    @CallSuper
    open fun bind(drawerItem: DrawerItem) {
        drawerItemView.text = drawerItem.title
        // The background color fills the badge and the text color draws its count.
        showNotificationBadgeIfNeed(drawerItem, backgroundColor, textColor, notificationBadgeView)
        itemView.setOnClickListener { drawerItem.onClickedListener.run() }
    }

}
