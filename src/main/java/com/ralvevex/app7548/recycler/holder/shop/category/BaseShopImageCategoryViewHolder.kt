/*
 * Adds a preview image to the category row, loaded by name through the menu controller's image
 * downloader with a placeholder drawable each subclass supplies.
 */
package com.ralvevex.app7548.recycler.holder.shop.category

import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(itemView: View, menuController: MenuController) : BaseShopCategoryViewHolder(itemView, menuController) {

    @DrawableRes
    abstract fun getPlaceholderDrawable(): Int

    private val categoryPreviewImage: ImageView = itemView.findViewById(R.id.category_image_iv)

    override fun bind(category: ShopCategoryModel) {
        // Called first so the stored category and title are set before the image load starts.
        super.bind(category)
        val imageDownloader = menuController.imageDownloader

        imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(category.imageName,
                getPlaceholderDrawable(), categoryPreviewImage)
    }
}
