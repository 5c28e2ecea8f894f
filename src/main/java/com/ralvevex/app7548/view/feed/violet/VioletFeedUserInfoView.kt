/*
 * Violet feed header view. When the three-dots button is clicked, it inflates a popup layout and
 * hands it to showPopupWindow together with threeDotsMenuView and the entries from
 * menuItemsVisibility. Whether the post is the user's own decides the actions: report for other
 * people's posts, edit and delete for the user's own.
 */
package com.ralvevex.app7548.view.feed.violet

import android.content.Context
import android.support.annotation.MenuRes
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app7548.util.showPopupWindow
import com.ralvevex.app7548.view.feed.BaseFeedUserInfoView
import org.greenrobot.eventbus.EventBus

class VioletFeedUserInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseFeedUserInfoView(context, attrs, defStyle) {

    override val isThreeDotsVisible = true
    @MenuRes
    override val menuResource = R.menu.menu_item_feed_violet

    override fun getLayoutId() = R.layout.feed_user_info_violet_layout

    override fun onClick(v: View) {
        // The base click handling runs for every click, before the menu button check.
        super.onClick(v)
        if (v.id == R.id.menu_button) {
            val popupMenu = threeDotsMenuView
            val view = View.inflate(context, R.layout.popup_menu_feed_violet, null)
            showPopupWindow(popupMenu, view, menuItemsVisibility())
        }
    }

    /**
     * Each Triple holds a menu item id, a flag from isMyFeed() and the action to run. Report uses
     * the negated flag, so its flag is never true at the same time as the edit or delete flags.
     */
    override fun menuItemsVisibility() = listOf(
            Triple(R.id.menu_item_report, !isMyFeed()) { menuController.navigationController.goFeedReport(feedModel.id) },
            Triple(R.id.menu_item_edit, isMyFeed()) { EventBus.getDefault().post(FeedEditEvent(feedModel)) },
            Triple(R.id.menu_item_delete, isMyFeed()) { EventBus.getDefault().post(FeedDeleteEvent(feedModel)) }
    )
}
