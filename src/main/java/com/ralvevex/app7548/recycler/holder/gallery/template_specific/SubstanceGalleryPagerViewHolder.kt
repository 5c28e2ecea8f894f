/*
 * Returns the same brand colour, grey duration colour and semi-transparent scrubber as
 * EssentialGalleryPagerViewHolder, so a change meant for both templates has to be made in both
 * files.
 */
package com.ralvevex.app7548.recycler.holder.gallery.template_specific

import android.support.v4.content.ContextCompat
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.gallery.BaseGalleryPagerViewHolder

class SubstanceGalleryPagerViewHolder(root: View, 
    menuController: MenuController, onImageZoomListener: (zoom: Boolean) -> Unit) : BaseGalleryPagerViewHolder(root, menuController, onImageZoomListener) {

    override fun getPlayedColor() = menuController.brandColor
    /**
     * The grey comes from resources through the holder's root context each time it is asked for.
     */
    override fun getTimeDurationColor() = ContextCompat.getColor(root.context, R.color.text_grey_500)
    override fun getScrubberDrawableId() = R.drawable.semi_transparent_time_bar_scrubber
}
