/*
 * Shows the signed-in user's profile under a custom substance toolbar. Once the base class
 * delivers an AppProfile, the title layout receives the name, location and avatar and is made
 * collapsible, then the recycler and view pager are built. Logout is an options menu item rather
 * than a button, and toolbar titles are routed to the custom toolbar.
 */
package com.ralvevex.app7548.fragment.profile.myprofile

import android.view.MenuItem
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.NavigationController
import com.ralvevex.app7548.model.account.AppProfile
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceTitleLayout
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceMyProfileFragment() : BaseMyProfileFragment() {

    companion object {
        fun newInstance(focusTab: Int): SubstanceMyProfileFragment {
            val fragment = SubstanceMyProfileFragment()
            fragment.arguments = getArgumentsBundle(focusTab)
            return fragment
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    /**
     * Switches the view flipper to its content child before filling it. The pager is set up in the
     * same order as the collapsing-toolbar variant.
     */
    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        with(substanceTitleLayout) {
            setTitle(appProfile.fullName)
            setLocation(getLocation(appProfile))
            initUserAvatar(imageView, appProfile.imageName)
            // Made collapsible only after the title, location and avatar are set.
            setCollapsible(true)
        }
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    /**
     * Only the logout item is handled here. It logs out, goes to the home page and returns true to
     * consume the event. Every other item falls through to the base handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_logout) {
            val navigationController: NavigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_profile_substance

    override fun getMenuId(): Int = R.menu.menu_fragment_profile_substance

}
