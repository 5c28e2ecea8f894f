/*
 * Binds an additional service into a row with an image or placeholder, a title, an optional price,
 * a duration and a check mark. The check mark is visible only when the item is selected. The check
 * mark's background is tinted with the brand color once, in init, and each bind then only toggles
 * its visibility.
 */
package com.ralvevex.app7548.recycler.holder.booking.service.additionalservice

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.AdditionalService
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.setVisible

class SubstanceAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView = root.findViewById<ImageView>(R.id.additional_service_image)
    private val placeholderView = root.findViewById<ImageView>(R.id.placeholder)
    private val checkBox = root.findViewById<ImageView>(R.id.checked_img)
    private val titleView = root.findViewById<TextView>(R.id.title)
    private val priceView = root.findViewById<TextView>(R.id.price)
    private val durationView = root.findViewById<TextView>(R.id.duration)

    init {
        // The tint is applied once per holder rather than on each bind.
        checkBox.background.colorizeDrawable(menuController.getBrandColor())
    }

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image counts as no image. Exactly one of the placeholder and the image
        // view is visible.
        val hasImage = additionalService.image?.isNotEmpty() ?: false
        placeholderView.setVisible(!hasImage)
        imageView.setVisible(hasImage)
        if (hasImage)
            menuController.getImageDownloader().downloadArtyGeekImage(additionalService.image, imageView)
        titleView.text = additionalService.name
        priceView.setVisible(additionalService.prices.isNotEmpty())
        // This reads back the visibility set on the line above, so the price is formatted only for
        // a non-empty list. Otherwise the old text stays but is hidden.
        if (priceView.isVisible)
            priceView.text = getFormattedPrice(additionalService.prices)
        durationView.text = getFormattedDuration(additionalService.duration)
        // Visibility is set on every bind, so a recycled row drops the previous item's check mark.
        checkBox.setVisible(isSelected)
    }
}
