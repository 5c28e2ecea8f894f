/*
 * Adds a PageIndicatorView that appears only with the multi-photo pager. Nothing binds it to the
 * pager, so this class sets its dot count and pushes the selected dot to it as pages change.
 */
package com.ralvevex.app7548.recycler.holder.page.itemsingle

import android.support.v4.view.ViewPager
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.util.extension.android.setVisible
import com.rd.PageIndicatorView

class SubstanceItemSinglePageViewHolder(itemView: View, menuController: MenuController) : BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator = itemView.findViewById<PageIndicatorView>(R.id.pager_indicator)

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

        // Moves the highlighted dot as the user swipes; the scroll callbacks are left empty.
        sectionPhotoViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                pageIndicator.setSelection(position)
            }
        })

        // Set after super has given the pager its files; one dot per file, so three attachments
        // give three dots.
        pageIndicator.count = files.size
    }
}
