/*
 * Binds a booking category row: the title is always set, and whether the category has a non-empty
 * image decides between the real image and a placeholder. The image is requested through the menu
 * controller's image downloader only when that value is present.
 */
package com.ralvevex.app7548.recycler.holder.booking.category

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingCategory
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

class BookingCategoryViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val titleView: TextView by view(R.id.booking_category_title)
    private val imageView: ImageView by view(R.id.booking_category_image)
    private val placeholderView: ImageView by view(R.id.placeholder)

    fun bind(bookingCategory: BookingCategory) {
        titleView.text = bookingCategory.title
        val hasImage: Boolean = bookingCategory.image.isNullOrEmpty().not()
        // Placeholder and image get opposite visibility on each bind, so a recycled row drops the
        // previous row's state.
        placeholderView.setVisible(hasImage.not())
        imageView.setVisible(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(bookingCategory.image, imageView)
        }
    }
}
