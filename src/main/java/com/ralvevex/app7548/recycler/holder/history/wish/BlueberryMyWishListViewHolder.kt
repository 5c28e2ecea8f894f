/*
 * Adds swipe-to-reveal delete to the base wish row. Tapping the delete view posts a
 * WishDeleteEvent carrying the bound model on the default EventBus, and its subscribers handle the
 * removal.
 */
package com.ralvevex.app7548.recycler.holder.history.wish

import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app7548.model.history.WishModel
import org.greenrobot.eventbus.EventBus
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyWishListViewHolder(root: View, menuController: MenuController)
    : BaseMyWishListViewHolder(root, menuController) {

    private val ramblerSwipeLayout: SwipeLayout = root.findViewById(R.id.rambler_swipe_layout)
    private val deleteView: View = root.findViewById(R.id.delete)

    init {
        deleteView.setOnClickListener {
            EventBus.getDefault().post(WishDeleteEvent(wishModel))
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)

        // Rebinding a reused row closes any swipe left open from the item it showed before.
        ramblerSwipeLayout.reset()
    }
}
