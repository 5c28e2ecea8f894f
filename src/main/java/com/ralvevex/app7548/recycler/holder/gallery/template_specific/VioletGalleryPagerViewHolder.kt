/*
 * Gives BaseGalleryPagerViewHolder its colours and scrubber drawable; unlike the grey variants,
 * both colours use the menu controller's brand colour, paired with an outline scrubber.
 */
package com.ralvevex.app7548.recycler.holder.gallery.template_specific

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.gallery.BaseGalleryPagerViewHolder

class VioletGalleryPagerViewHolder(root: View, 
    menuController: MenuController, onImageZoomListener: (zoom: Boolean) -> Unit) : BaseGalleryPagerViewHolder(root, menuController, onImageZoomListener) {

    override fun getPlayedColor() = menuController.brandColor
    /**
     * The duration colour matches the played colour here.
     */
    override fun getTimeDurationColor() = menuController.brandColor
    override fun getScrubberDrawableId() = R.drawable.outline_time_bar_scrubber
}
