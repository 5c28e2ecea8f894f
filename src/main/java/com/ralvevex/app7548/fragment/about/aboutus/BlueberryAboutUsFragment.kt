/*
 * An About Us variant with a collapsing toolbar. It binds header views on inflation, loads the
 * logo and cover images from app details, and shows an open or closed status. That status comes
 * from the shop schedule and the stored time offset. onViewInflated registers the fragment as the
 * app bar's offset listener. onOffsetChanged then shrinks or restores the logo, and isPhotoHidden
 * makes sure each crossing of the threshold starts only one animation.
 */
package com.ralvevex.app7548.fragment.about.aboutus

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.about.AppDetailsModel
import com.ralvevex.app7548.model.about.ShopSchedule
import com.ralvevex.app7548.model.tool.ShopScheduleHelper
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.initCollapsingToolbar

class BlueberryAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var appBackgroundView: ImageView
    private lateinit var appLogoView: ImageView
    private lateinit var appNameView: TextView
    private lateinit var appBar: AppBarLayout
    private lateinit var businessTermsContainer: LinearLayout
    private lateinit var timetableLabelsContainer: FrameLayout

    /**
     * True while the logo is scaled to zero; it guards against restarting the same animation on
     * every offset callback.
     */
    private var isPhotoHidden: Boolean = false

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        appBackgroundView = root.findViewById(R.id.app_background_iv)
        appLogoView = root.findViewById(R.id.app_logo_iv)
        appNameView = root.findViewById(R.id.app_name_tv)
        appBar = root.findViewById(R.id.appbar)
        businessTermsContainer = root.findViewById(R.id.business_terms_container)
        timetableLabelsContainer = root.findViewById(R.id.timetable_labels_container)

        appBar.addOnOffsetChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun onStart() {
        super.onStart()
        // Reset on every start, so the next offset below PROFILE_ANIMATION_OFFSET starts the
        // shrink animation again.
        isPhotoHidden = false
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        appNameView.text = name
    }

    override fun hideBusinessTerms() {
        businessTermsContainer.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        val imageDownloader = menuController.imageDownloader
        val logoImageUrl = appDetails.imageIconName()
        imageDownloader.downloadArtyGeekImage(logoImageUrl, R.drawable.round_image_placeholder, appLogoView)

        val backgroundUrl = appDetails.coverPhoto
        // Both null and empty cover URLs fall back to the local background drawable instead of a
        // download.
        if (backgroundUrl.isNullOrEmpty()) {
            appBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
        } else {
            imageDownloader.downloadArtyGeekImage(backgroundUrl, R.drawable.image_placeholder, appBackgroundView)
        }
        // The timetable labels show only when at least one daily schedule exists.
        timetableLabelsContainer.setVisible(!appDetails.dailySchedules().isEmpty())
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusView.apply {
            setVisible(true)
            // Open or closed is decided from the schedule together with the time offset from
            // config storage, with green text for open and red for closed.
            if (ShopScheduleHelper.isShopOpenNow(shopSchedule, menuController.appConfigStorage().timeOffset())) {
                setText(R.string.OPEN_NOW)
                setTextColor(resources.getColor(R.color.free_color))
            } else {
                setText(R.string.CLOSE_NOW)
                setTextColor(resources.getColor(R.color.text_red_accent))
            }
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // AppBarLayout reports 0 when fully expanded and negative values while collapsing, so
        // pull-to-refresh works only with the header fully open.
        swipeRefreshView.isEnabled = (offset == 0)

        // For example, scrolling to offset -150 (below -100) hides the logo once; coming back to
        // -50 hides nothing more and scales the logo back to 1.
        if (offset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
            appLogoView.animate().scaleX(0f).scaleY(0f).start()
            isPhotoHidden = true
        } else if (offset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
            appLogoView.animate().scaleX(1f).scaleY(1f).start()
            isPhotoHidden = false
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_blueberry_about_us

    companion object {

        /**
         * Offset in pixels past which the logo is hidden; negative because collapsing gives
         * negative offsets.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        /**
         * Puts appId into the arguments through getArgumentsBundle, so the id is kept when the
         * fragment is recreated.
         */
        fun newInstance(appId: Int): BlueberryAboutUsFragment {
            val fragment = BlueberryAboutUsFragment()
            fragment.arguments = getArgumentsBundle(appId)
            return fragment
        }
    }
}
