/*
 * Builds the violet-style navigation drawer inside a DrawerLayout and returns the state object
 * that tracks it. prepareState is the entry point. It first widens the drawer container and hooks
 * a scale effect on the content view. It then inflates the drawer content and fills a list with
 * the configured navigation items. Five menu types are left out of that list and appear as fixed
 * buttons, which are hidden when not configured. Click listeners are wired on the log-out and
 * close views. The same MenuController, obtained by casting the activity, supplies the
 * configuration, colors, navigation runnables and account data for every step.
 */
package com.ralvevex.app7548.activity.menu.drawerinitializer

import android.app.Activity
import android.support.annotation.DrawableRes
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.DrawerItem
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app7548.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app7548.util.dp2px
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.extension.android.inflateAndAttach
import com.ralvevex.app7548.util.extension.android.setVisible

class VioletNavigationDrawerInitializer(
    val activity: Activity,
    val drawer: DrawerLayout,
    val drawerContainer: LinearLayout,
    val fragmentContainer: View
) {

    /**
     * The cast runs at construction, so an activity that does not implement MenuController fails
     * with ClassCastException before any setup happens.
     */
    val menuController: MenuController = activity as MenuController
    val template: AbstractMenuTemplate = menuController.menuTemplate

    /**
     * Each call inflates another copy of the content layout and adds another drawer listener.
     * Inflation must come before the item and button setup, because those look up their views in
     * the attached content.
     */
    fun prepareState(): BaseNavigationDrawerState {
        setupDrawerContainerLayoutParams()
        setupFragmentContainerParallax()

        val contentContainer = drawerContainer.inflateAndAttach(R.layout.content_navigation_drawer_violet)
        setupDrawerItems(contentContainer)
        setupSpecialButtons()
        setupCommonButtons(contentContainer)
        contentContainer.findViewById<View>(R.id.bottomPanel).setBackgroundColor(menuController.brandColor)
        contentContainer.findViewById<View>(R.id.logOutPanel).setBackgroundColor(menuController.brandColor)

        return createState()
    }

    private fun setupCommonButtons(contentContainer: View) {
        val settingsButton = contentContainer.findViewById<TextView>(R.id.settingsButton)
        setupCommonButton(settingsButton, NavigationItem.MenuType.MY_SETTINGS)

        val shopButton = contentContainer.findViewById<TextView>(R.id.shopButton)
        setupCommonButton(shopButton, NavigationItem.MenuType.SHOP)

        val bookingButton = contentContainer.findViewById<TextView>(R.id.bookingButton)
        setupCommonButton(bookingButton, NavigationItem.MenuType.BOOKING)

        val feedButton = contentContainer.findViewById<TextView>(R.id.feedButton)
        setupCommonButton(feedButton, NavigationItem.MenuType.FEED)

        val chatButton = contentContainer.findViewById<TextView>(R.id.chatButton)
        setupCommonButton(chatButton, NavigationItem.MenuType.CHAT)
    }

    /**
     * Only the first configured item of the given type is used. If there is none, the button is
     * hidden rather than left with placeholder text.
     */
    private fun setupCommonButton(button: TextView, type: NavigationItem.MenuType) {
        val navItems = menuController.menuConfigStorage().navigationItems()
        val navItem = navItems.firstOrNull { it.type == type }
        if (navItem != null) {
            // Unlike the list items, the runnable is fetched from the navigation controller on
            // every click, not once at setup.
            button.setOnClickListener { menuController.navigationController.getDrawerRunnables(navItem.type, navItem.itemId, true).run() }
            button.text = navItem.name
        } else {
            button.setVisible(false)
        }
    }

    /**
     * No adapter is handed to the state. refreshUserProfile runs immediately, so the log-out
     * view's visibility matches the stored account right away.
     */
    private fun createState(): VioletNavigationDrawerState {
        val state = VioletNavigationDrawerState(
                null,
                drawerContainer.findViewById(R.id.log_out_button),
                menuController)
        state.refreshUserProfile()
        return state
    }

    private fun setupSpecialButtons() {
        drawerContainer.findViewById<View>(R.id.log_out_button).setOnClickListener { LoggedUserSessionHelper.logOutUser(menuController.accountManager) }
        drawerContainer.findViewById<ImageView>(R.id.drawer_hide_icon).setOnClickListener { drawer.closeDrawer(Gravity.START) }
        // On click, the drawer closes first. Then the user is logged out through the navigation
        // controller, and only after that does it navigate to the home page.
        activity.findViewById<View>(R.id.log_out_button).setOnClickListener {
            drawer.closeDrawer(Gravity.START)
            val navigationTemplateController = menuController.navigationController
            navigationTemplateController.goLogOut()
            navigationTemplateController.goHomePage()
        }
    }

    /**
     * Any item whose type has a dedicated button is dropped, so it appears once, not both in the
     * list and as a button. For example, a config of SHOP, TOURS, CHAT, ABOUT lists only TOURS and
     * ABOUT.
     */
    private fun setupDrawerItems(contentContainer: View) {
        val itemsRef = menuController.menuConfigStorage().navigationItems()
        val navListMinusButtons = itemsRef.filter {
            !setOf(
                    NavigationItem.MenuType.MY_SETTINGS,
                    NavigationItem.MenuType.SHOP,
                    NavigationItem.MenuType.BOOKING,
                    NavigationItem.MenuType.FEED,
                    NavigationItem.MenuType.CHAT
            ).contains(it.type)
        }
        // The icon, unread counter and click runnable are read here once, when the list is built.
        val drawerItems = navListMinusButtons.map {
            DrawerItem(
                    getDrawerIcon(it.type),
                    it.name,
                    it.type,
                    it.itemId,
                    menuController.unreadMessagesConfig.unreadCounter,
                    menuController.navigationController.getDrawerRunnables(it.type, it.itemId, true))
        }
        val navigationRecycler = contentContainer.findViewById<RecyclerView>(R.id.navigation_recycler)
        navigationRecycler.setHasFixedSize(true)
        navigationRecycler.layoutManager = LinearLayoutManager(activity)
        navigationRecycler.adapter = DrawerAdapter(drawerItems, menuController)
    }

    private fun setupFragmentContainerParallax() {
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Slightly enlarge the content as the drawer opens
                val slideScale = 1.03f
                // The scale grows linearly with the slide offset: 0 gives 1.0, 0.5 gives 1.015,
                // and a fully open drawer (1) gives 1.03.
                val afterScaleCount = 1f - (1f - slideScale) * slideOffset
                fragmentContainer.scaleX = afterScaleCount
                fragmentContainer.scaleY = afterScaleCount
                // This runs on every slide callback, so the keyboard is dismissed as soon as the
                // drawer starts moving.
                hideKeyboard(activity)
            }
        })
    }

    private fun setupDrawerContainerLayoutParams() {
        // The container must be a direct child of the DrawerLayout, or this cast throws.
        // Reassigning the params afterwards applies the new width and start margin.
        val laParams = drawerContainer.layoutParams as DrawerLayout.LayoutParams
        laParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        laParams.marginStart = -dp2px(drawerContainer.resources, 64f)
        drawerContainer.layoutParams = laParams
    }

    @DrawableRes
    private fun getDrawerIcon(menuType: NavigationItem.MenuType): Int {
        return when (menuType) {
            NavigationItem.MenuType.SHOP -> template.drawerShopIcon
            NavigationItem.MenuType.TOURS -> template.drawerTourIcon
            NavigationItem.MenuType.EVENTS -> template.drawerEventIcon
            NavigationItem.MenuType.ADDONS -> template.drawerAddonIcon
            NavigationItem.MenuType.FEED -> template.drawerFeedIcon
            NavigationItem.MenuType.GALLERY -> template.drawerGalleryIcon
            NavigationItem.MenuType.CHAT -> template.drawerChatIcon
            NavigationItem.MenuType.BOOKING -> template.drawerBookingIcon
            NavigationItem.MenuType.MY_SETTINGS -> template.drawerMySettingsIcon
            NavigationItem.MenuType.MY_ACCOUNT -> template.drawerMyProfileIcon
            NavigationItem.MenuType.ABOUT -> template.drawerAboutIcon
        } ?: R.drawable.ic_violet_drawer_default
    }
}
