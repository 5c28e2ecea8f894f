package com.ralvevex.app7548.view.feed.substance

import android.content.Context
import android.support.annotation.MenuRes
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.showPopup
import com.ralvevex.app7548.view.feed.BaseFeedUserInfoView

class SubstanceFeedUserInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_user_info_substance_layout

    override val isThreeDotsVisible = true

    @MenuRes
    override val menuResource = R.menu.menu_item_feed_substance

    /**
     * Report shows when isMyFeed is false, while edit and delete show when it is true, so the two
     * sets never appear together. The third value is an empty action, since showPopup routes clicks to this listener.
     */
    override fun menuItemsVisibility() = listOf(
            Triple(R.id.menu_item_report, !isMyFeed(), {}),
            Triple(R.id.menu_item_edit, isMyFeed(), {}),
            Triple(R.id.menu_item_delete, isMyFeed(), {}))

    override fun onClick(view: View) {
        // Base click handling runs first. The popup is added only for the three-dots button.
        super.onClick(view)
        when (view.id) {
            R.id.menu_button -> {
                showPopup(menuResource, threeDotsMenuView, this, menuItemsVisibility())
            }
        }
    }

}
