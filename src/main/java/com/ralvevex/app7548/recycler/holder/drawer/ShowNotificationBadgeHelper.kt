package com.ralvevex.app7548.recycler.holder.drawer

import com.ralvevex.app7548.model.DrawerItem
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.view.NotificationBadgeView

fun showNotificationBadgeIfNeed(item: DrawerItem, brandColor: Int,
                                textColor: Int, notificationBadgeView: NotificationBadgeView) {
    val counter = item.counter
    // The badge shows only for chat items with a counter above zero; zero or negative hides it.
    notificationBadgeView.setVisible(item.type === NavigationItem.MenuType.CHAT && counter > 0)
    // Count and colors are set only while the badge is visible.
    if (notificationBadgeView.isVisible()) {
        notificationBadgeView.setNotificationCount(counter)
        notificationBadgeView.setBadgeColor(brandColor)
        notificationBadgeView.setTextColor(textColor)
    }
}
