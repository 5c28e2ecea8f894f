/*
 * Recommended-date row: it writes the date from getDefaultDayMonth, shows the selection image only
 * when selected, tints that image's background shape with the brand color, and switches the date
 * text between white and grey.
 */
package com.ralvevex.app7548.recycler.holder.booking.recommendeddate

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.RecommendedDate
import com.ralvevex.app7548.util.getDefaultDayMonth
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

class BlueberryRecommendedDateViewHolder(
        private val root: View,
        private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val date: TextView by view(R.id.date)
    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(recommendedDate: RecommendedDate, isSelected: Boolean) {
        selectedView.setVisible(isSelected)

        date.text = getDefaultDayMonth(recommendedDate.date)
        // Tinted on every bind, even when hidden, so the image is already brand-colored when it
        // becomes visible.
        selectedView.colorizeBackgroundShape(menuController.getBrandColor())

        // White text is used only when the marker is shown; unselected rows get the grey color
        // resource.
        if (isSelected) {
            date.setTextColor(Color.WHITE)
        } else {
            date.setTextColor(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }
}
