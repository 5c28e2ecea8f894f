/*
 * Binds an additional service into a row with an image or placeholder, a title, an optional price
 * and a duration. Selection is shown by the root's background: the selected color resource when
 * selected, white otherwise. All views are resolved once, in init.
 */
package com.ralvevex.app7548.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.AdditionalService
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.setVisible

class VioletAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView: ImageView
    private val placeholderView: ImageView
    private val titleView: TextView
    private val priceView: TextView
    private val durationView: TextView

    init {
        imageView = root.findViewById(R.id.additional_service_image)
        placeholderView = root.findViewById(R.id.placeholder)
        titleView = root.findViewById(R.id.additional_service_title)
        priceView = root.findViewById(R.id.additional_service_price)
        durationView = root.findViewById(R.id.additional_service_duration)
    }

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image counts as no image, and then only the placeholder is shown.
        val hasImage = additionalService.image?.isNotEmpty() ?: false
        placeholderView.setVisible(!hasImage)
        imageView.setVisible(hasImage)
        if (hasImage)
            menuController.getImageDownloader().downloadArtyGeekImage(additionalService.image, imageView)
        titleView.text = additionalService.name
        priceView.setVisible(additionalService.prices.isNotEmpty())
        // The visibility was just set from the price list, so the formatter runs only when prices
        // exist. An empty list leaves the old text hidden.
        if (priceView.isVisible)
            priceView.text = getFormattedPrice(additionalService.prices)
        durationView.text = getFormattedDuration(additionalService.duration)
        val backgroundColor = if (isSelected)
            ContextCompat.getColor(root.context, R.color.violet_additional_service_selected)
        else
            Color.WHITE
        // The background is set on every bind, so a recycled row resets from selected to white.
        root.setBackgroundColor(backgroundColor)
    }

}
