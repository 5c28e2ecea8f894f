/*
 * Builds the navigation drawer contents for an activity that is also a MenuController. It sets up
 * the drawer's recycler with the menu template's decorations, and turns each configured navigation
 * item except settings into a DrawerItem with an icon, an unread counter and a click runnable. It
 * then wires the hide, settings and logout controls. Closing goes through the SlidingRootNav
 * rather than the DrawerLayout, whose start drawer is locked shut. The result is a
 * BlueberryNavigationDrawerState around the adapter and logout container, refreshed once before it
 * is returned.
 */
package com.ralvevex.app7548.activity.menu.drawerinitializer;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.model.DrawerItem;
import com.ralvevex.app7548.model.settings.NavigationItem;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app7548.recycler.adapter.drawer.DrawerAdapter;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BlueberryNavigationDrawerInitializer {

    /**
     * The activity is cast to MenuController, so it must implement that interface or the call
     * throws ClassCastException before any view is touched.
     */
    public static BaseNavigationDrawerState init(Activity activity, DrawerLayout menuDrawerLayout, SlidingRootNav slidingRootNav) {
        return initNavigationDrawer(activity, (MenuController) activity, menuDrawerLayout, slidingRootNav);
    }

    private static BaseNavigationDrawerState initNavigationDrawer(Activity activity, MenuController controller, DrawerLayout drawer, SlidingRootNav nav) {
        Timber.d("initNavigationDrawer");
        AbstractMenuTemplate template = controller.getMenuTemplate();
        // Locking the start drawer closed keeps swipes from opening the DrawerLayout; the hide
        // button below closes the menu through the SlidingRootNav instead.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        RecyclerView navigationRecycler = activity.findViewById(R.id.navigation_recycler);
        navigationRecycler.setHasFixedSize(true);
        navigationRecycler.setLayoutManager(new LinearLayoutManager(activity));
        navigationRecycler.setVerticalScrollbarPosition(getScrollBarPosition(activity));
        // Every decoration the template supplies is added in list order; an empty list leaves the
        // recycler undecorated.
        List<RecyclerView.ItemDecoration> decorations = template.getItemDecorations(activity);
        for (RecyclerView.ItemDecoration decoration : decorations) {
            navigationRecycler.addItemDecoration(decoration);
        }

        // Positions here must follow MenuType declaration order, because each item picks its icon
        // by type ordinal: a type with ordinal 2 gets the third entry, the template's my-profile
        // icon.
        Integer[] icons = {
                template.getDrawerFeedIcon(),
                template.getDrawerShopIcon(),
                template.getDrawerMyProfileIcon(),
                template.getDrawerAboutIcon(),
                template.getDrawerGalleryIcon(),
                template.getDrawerChatIcon(),
                template.getDrawerMySettingsIcon(),
                template.getDrawerBookingIcon(),
                template.getDrawerEventIcon(),
                template.getDrawerTourIcon(),
                template.getDrawerAddonIcon()
        };
        List<DrawerItem> drawerItemList = new ArrayList<>();
        // Settings items are skipped here because settings get their own container below; every
        // other item keeps the order of the stored navigation list.
        for (NavigationItem navigationItem : controller.menuConfigStorage().navigationItems()) {
            if (navigationItem.getType() == NavigationItem.MenuType.MY_SETTINGS) {
                continue;
            }
            // Each item receives the unread counter value read at this moment, plus the runnable
            // the navigation controller returns for its type and id with the flag set to true.
            drawerItemList.add(new DrawerItem(icons[navigationItem.getType().ordinal()],
                    navigationItem.getName(),
                    navigationItem.getType(),
                    navigationItem.getItemId(),
                    controller.getUnreadMessagesConfig().getUnreadCounter(),
                    controller.getNavigationController().getDrawerRunnables(navigationItem.getType(),
                            navigationItem.getItemId(),
                            true)));
        }

        DrawerAdapter drawerAdapter = new DrawerAdapter(drawerItemList, controller);
        navigationRecycler.setAdapter(drawerAdapter);
        ImageView drawerHideButton = activity.findViewById(R.id.drawer_hide_icon);
        drawerHideButton.setOnClickListener((v) -> nav.closeMenu());
        LinearLayout settingsContainer = activity.findViewById(R.id.settings_container);
        Integer settingsId = controller.menuConfigStorage().findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS);
        // With no settings entry in the menu config, the id is -1 and the container is hidden,
        // so it never runs a runnable without an id.
        if (settingsId == -1) {
            settingsContainer.setVisibility(View.GONE);
        } else {
            settingsContainer.setOnClickListener((v) -> {
                Timber.d("onSettingsClick");
                controller.getNavigationController().getDrawerRunnables(NavigationItem.MenuType.MY_SETTINGS, settingsId, true).run();
            });
        }
        LinearLayout logoutContainer = activity.findViewById(R.id.logout_container);
        // Logout closes the sliding menu first, then logs out, then navigates to the home page, in
        // that order.
        logoutContainer.setOnClickListener((v) -> {
            Timber.d("onLogoutClick");
            nav.closeMenu();
            controller.getNavigationController().goLogOut();
            controller.getNavigationController().goHomePage();
        });
        // The state is built from the adapter, logout container and controller, and
        // refreshUserProfile runs once here so the caller receives a state that has already been
        // refreshed.
        BaseNavigationDrawerState drawerState = new BlueberryNavigationDrawerState(drawerAdapter, logoutContainer, controller);
        drawerState.refreshUserProfile();
        return drawerState;
    }

    /**
     * Returns the scrollbar side for the current layout direction: right when the configuration is
     * right-to-left, left otherwise, which is the start side in both cases.
     */
    private static int getScrollBarPosition(Activity activity) {
        boolean rtl = activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return rtl
                ? View.SCROLLBAR_POSITION_RIGHT
                : View.SCROLLBAR_POSITION_LEFT;
    }
}
