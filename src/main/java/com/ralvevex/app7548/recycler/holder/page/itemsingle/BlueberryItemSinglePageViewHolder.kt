/*
 * Adds a CircleIndicator that appears only with the multi-photo pager. Each visibility hook calls
 * the base version first and then sets the indicator, so it stays hidden for the empty and
 * single-photo layouts.
 */
package com.ralvevex.app7548.recycler.holder.page.itemsingle

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.util.extension.android.setVisible

import me.relex.circleindicator.CircleIndicator

class BlueberryItemSinglePageViewHolder(itemView: View, menuController: MenuController) : BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator = itemView.findViewById<CircleIndicator>(R.id.pager_indicator)

    override fun hideAllImageViews() {
        super.hideAllImageViews()
        pageIndicator.setVisible(false)
    }

    override fun hideViewPager() {
        super.hideViewPager()
        pageIndicator.setVisible(false)
    }

    override fun hideImageView() {
        super.hideImageView()
        pageIndicator.setVisible(true)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        // Bound after super so the pager already holds its adapter, which gives the indicator its
        // page count.
        pageIndicator.setViewPager(sectionPhotoViewPager)
    }
}
