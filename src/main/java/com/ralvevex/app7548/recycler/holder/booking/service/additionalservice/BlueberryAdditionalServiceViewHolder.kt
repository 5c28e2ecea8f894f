/*
 * Shows an additional service as a chip. The chip's stroke always takes the brand color, and its
 * fill and text colors change with selection. bind sets the name and a single time/price line,
 * then colors the views through colorifyViews.
 */
package com.ralvevex.app7548.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.AdditionalService
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundStroke

class BlueberryAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {

    private val contentContainer = root.findViewById<LinearLayout>(R.id.content_container)
    private val serviceName = root.findViewById<TextView>(R.id.service_name)
    private val serviceTimePrice = root.findViewById<TextView>(R.id.time_price)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // The stroke is recolored on every bind, so it follows the brand color returned at that
        // moment.
        contentContainer.colorizeBackgroundStroke(menuController.getBrandColor())
        serviceName.text = additionalService.name
        val formattedDuration = getFormattedDuration(additionalService.duration)
        // An empty price list skips the formatter and yields "", which the next line treats as "no
        // price".
        val formattedPrice = if (additionalService.prices.isNotEmpty()) getFormattedPrice(additionalService.prices) else ""
        // With no price the line shows only the duration. Otherwise it shows the price, a comma
        // and a space, then the duration.
        val timePrice = if (formattedPrice.isNotEmpty()) "$formattedPrice, $formattedDuration" else formattedDuration
        serviceTimePrice.text = timePrice
        // Selected items are filled with the brand color
        if (isSelected)
            colorifyViews(menuController.getBrandColor(), Color.WHITE)
        else
            colorifyViews(Color.TRANSPARENT, ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
    }

    /**
     * The background and both text views are colored together on every bind, so a recycled row
     * never mixes the colors of two states.
     */
    private fun colorifyViews(backgroundColor: Int, textColor: Int) {
        contentContainer.colorizeBackgroundShape(backgroundColor)
        serviceName.setTextColor(textColor)
        serviceTimePrice.setTextColor(textColor)
    }
}
