/*
 * Shows the "about us" screen in the substance style by filling in the hooks its base fragment
 * declares. onViewInflated looks up the toolbar, title layout and timetable card and stores them
 * in lateinit fields, so every other override that touches them must run after it or Kotlin throws
 * UninitializedPropertyAccessException. App details then supply the title layout's address and
 * image and decide whether the timetable card shows. A shop schedule sets the open or closed
 * status label.
 */
package com.ralvevex.app7548.fragment.about.aboutus

import android.support.design.widget.AppBarLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.about.AppDetailsModel
import com.ralvevex.app7548.model.about.ShopSchedule
import com.ralvevex.app7548.model.tool.ShopScheduleHelper
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceTitleLayout
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var titleLayout: SubstanceTitleLayout
    private lateinit var timetableContainer: CardView

    companion object {
        /**
         * The app id goes into the fragment's arguments bundle through the inherited
         * getArgumentsBundle, so it is kept when Android recreates the fragment.
         */
        fun newInstance(appId: Int): SubstanceAboutUsFragment {
            val fragment = SubstanceAboutUsFragment()
            fragment.arguments = getArgumentsBundle(appId)
            return fragment
        }
    }

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        titleLayout = root.findViewById(R.id.substance_title_layout)
        timetableContainer = root.findViewById(R.id.timetable_container)

        // The business terms text and its start-side icon (index 0 of the relative compound
        // drawables) are both tinted with the brand colour.
        businessTermsView.setTextColor(menuController.getBrandColor())

        val businessTermsIcon = businessTermsView.compoundDrawablesRelative.get(0)
        colorizeDrawable(businessTermsIcon, menuController.getBrandColor())

        val substanceToolbarLayout = root.findViewById<SubstanceToolbarLayout>(R.id.substance_toolbar)
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_substance_about_us

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        titleLayout.setTitle(name)
    }

    override fun hideBusinessTerms() {
        businessTermsView.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // Only the first location's address is shown, so appDetails must hold at least one
        // location or get(0) throws.
        titleLayout.setLocation(appDetails.locations().get(0).address)

        menuController.getImageDownloader().downloadArtyGeekImage(appDetails.imageName(),
            R.drawable.image_placeholder, titleLayout.imageView)

        // The timetable card is hidden when there are no daily schedules: an empty list makes
        // isNotEmpty false.
        timetableContainer.setVisible(appDetails.dailySchedules().isNotEmpty())
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusView.setVisible(true)

        // The configured time offset goes into the open check together with the schedule, and a
        // true result picks OPEN_NOW, otherwise CLOSE_NOW.
        val timeOffset = menuController.appConfigStorage().timeOffset()
        val openNow = ShopScheduleHelper.isShopOpenNow(shopSchedule, timeOffset)
        val statusTextId = if (openNow) R.string.OPEN_NOW else R.string.CLOSE_NOW
        statusView.setText(statusTextId)
    }

    /**
     * Collapsing or expanding the app bar changes nothing in this layout.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
    }
}
