/*
 * Base view holder for staff rows in a booking list. It finds a selection indicator image and
 * shows or hides it from the flag passed to bind.
 */
package com.ralvevex.app7548.recycler.holder.booking.staff

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

abstract class BaseBookingStaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val selectedView by view<ImageView>(R.id.selected_view)

    /**
     * Subclasses with their own bind must call this so the indicator matches the selection on
     * every rebind.
     */
    @CallSuper
    fun bind(isSelected: Boolean) {
        selectedView.setVisible(isSelected)
    }
}
