/*
 * Shows the signed-in user's profile in a collapsing-toolbar layout. Once the base class delivers
 * an AppProfile, it fills in the name, location, avatar and background, builds the recycler and
 * view pager, and wires the logout and edit buttons. An app bar offset listener scales the photo
 * container down or back up as the bar crosses a fixed offset. It keeps isPhotoHidden and the menu
 * item in step, so each crossing triggers one transition.
 */
package com.ralvevex.app7548.fragment.profile.myprofile

import android.support.design.widget.AppBarLayout
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.NavigationController
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initCollapsingToolbar
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber
import com.ralvevex.app7548.model.account.AppProfile

class BlueberryMyProfileFragment() : BaseMyProfileFragment() {

    companion object {

        /**
         * App bar offset at which the photo hides. Offsets grow more negative as the bar
         * collapses, so -371 and below count as collapsed.
         */
        private val PROFILE_ANIMATION_OFFSET = -370

        /**
         * focusTab travels in the arguments bundle built by getArgumentsBundle, not through the
         * constructor, which takes no parameters.
         */
        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            val fragment = BlueberryMyProfileFragment()
            fragment.arguments = getArgumentsBundle(focusTab)
            return fragment
        }
    }

    /**
     * Checked by the offset listener so that each crossing of the threshold starts one animation
     * rather than one per scroll event.
     */
    private var isPhotoHidden: Boolean = false

    private val appBarLayout: AppBarLayout by view(R.id.app_bar_layout)
    private val photoContainer: FrameLayout by view(R.id.photo_container)
    private val photoView: CircleImageView by view(R.id.photo)
    private val userNameView: TextView by view(R.id.user_name)
    private val backgroundView: ImageView by view(R.id.background_image)
    private val userLocation: TextView by view(R.id.user_location)
    private val userDataLayout: LinearLayout by view(R.id.user_data_layout)
    private val logOutProfileButton: View by view(R.id.logout_profile_button)
    private val editProfileButton: View by view(R.id.edit_profile_button)

    public override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
                // Example: at offset -400 with the photo shown, the first branch scales it to 0
                // and shows the menu item. Scrolling back to -300 takes the second branch and
                // restores scale 1.
                if (i < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                    animatePhotoContainer(0f, true)
                } else if (i >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                    animatePhotoContainer(1f, false)
                }
            }
        })
    }

    /**
     * A scaleValue of 0 hides the photo and 1 restores it. The visibility flag both sets the menu
     * item's visibility and becomes the new isPhotoHidden, so the two always agree. The menu step
     * is skipped while menuItem is null.
     */
    private fun animatePhotoContainer(scaleValue: Float, visibility: Boolean) {
        photoContainer.animate().scaleX(scaleValue).scaleY(scaleValue).start()
        menuItem?.isVisible = visibility
        isPhotoHidden = visibility
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    /**
     * Switches the view flipper to its content child before binding. The click listeners are
     * attached here, so they only exist once a profile has arrived.
     */
    public override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        userDataLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up))
        initBackgroundView(appProfile)
        initUserAvatar(photoView, appProfile.imageName)
        userNameView.text = appProfile.fullName
        userLocation.text = getLocation(appProfile)
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
        logOutProfileButton.setOnClickListener {
            // Logs out first, then navigates to the home page.
            val navigationController: NavigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
        }
        editProfileButton.setOnClickListener { menuController.navigationController.goEditProfile() }
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        menuController.imageDownloader
            .downloadArtyGeekImage(appProfile.backgroundImage, R.drawable.background_profile_toolbar, backgroundView)
    }

    override fun getLayoutId(): Int  = R.layout.fragment_my_profile_blueberry

    override fun getMenuId(): Int = R.menu.menu_fragment_profile_blueberry

}
