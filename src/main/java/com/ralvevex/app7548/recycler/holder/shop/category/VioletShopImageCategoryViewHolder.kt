/*
 * Category row with a preview image whose placeholder, passed to the image downloader, is the
 * blueberry drawable, the same one the blueberry row uses.
 */
package com.ralvevex.app7548.recycler.holder.shop.category

import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController

class VioletShopImageCategoryViewHolder(itemView: View, menuController: MenuController)
    : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable(): Int = R.drawable.ic_blueberry_placeholder
}
