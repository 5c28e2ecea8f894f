/*
 * View holder for the "any staff" entry. It tints the image background with the brand color once
 * and inherits the selection indicator from the base holder.
 */
package com.ralvevex.app7548.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.extension.android.view

class BookingStaffAnyViewHolder(root: View,
                                menuController: MenuController) : BaseBookingStaffViewHolder(root) {

    private val imageView by view<ImageView>(R.id.image)

    init {
        // This runs once per holder, not per bind, because the color comes from the menu
        // controller and not from any bound item.
        imageView.colorizeBackgroundShape(menuController.brandColor)
    }
}
