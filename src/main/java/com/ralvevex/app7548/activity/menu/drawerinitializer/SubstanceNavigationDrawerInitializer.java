/*
 * Builds the Substance-style navigation drawer for an activity that is also a MenuController. It
 * gives the drawer container the brand gradient and wider layout params, scales the main content
 * as the drawer slides, and inflates the drawer content into the container. It then fills a
 * recycler with one DrawerItem per configured navigation item except settings and account.
 * Settings, account, hide and logout controls are wired separately. The result is a
 * SubstanceNavigationDrawerState over the adapter, profile header and logout view, refreshed once
 * before it is returned.
 */
package com.ralvevex.app7548.activity.menu.drawerinitializer;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.model.DrawerItem;
import com.ralvevex.app7548.model.settings.NavigationItem;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app7548.recycler.adapter.drawer.DrawerAdapter;
import com.ralvevex.app7548.util.MeasureUtilsKt;
import com.ralvevex.app7548.util.SoftKeyboardUtilsKt;
import com.ralvevex.app7548.view.substance.SubstanceDrawerUserProfileView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SubstanceNavigationDrawerInitializer {

    /**
     * The activity is cast to MenuController, so it must implement that interface or this throws
     * ClassCastException.
     */
    public static BaseNavigationDrawerState init(Activity activity, DrawerLayout menuDrawerLayout, LinearLayout drawerContainer, View mainContainer) {
        return init(activity, (MenuController) activity, menuDrawerLayout, drawerContainer, mainContainer);
    }

    private static BaseNavigationDrawerState init(Activity activity, MenuController controller, DrawerLayout drawer, LinearLayout container, View mainContainer) {
        Timber.d("init");
        // The gradient runs top to bottom through the colours of the controller's brand gradient,
        // in their given order.
        container.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, controller.getBrandGradient().getColors()));
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) container.getLayoutParams();
        params.width = DrawerLayout.LayoutParams.MATCH_PARENT;
        // The width is set to match the parent and the start margin to minus 64dp, converted to
        // pixels for the screen density; setting the params back makes the layout apply them.
        params.setMarginStart(-MeasureUtilsKt.dp2px(container.getResources(), 64f));
        container.setLayoutParams(params);
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // With this factor the scale is 1 minus offset times slideOffset: closed (0) gives
                // 1.0 and fully open (1) gives about 1.03, so the main content grows slightly as
                // the drawer opens.
                float offset = -0.029999971f;
                float scaleFactor = 1f - offset * slideOffset;
                mainContainer.setScaleX(scaleFactor);
                mainContainer.setScaleY(scaleFactor);
                // The keyboard is hidden on each slide event, so dragging the drawer dismisses any
                // open keyboard.
                SoftKeyboardUtilsKt.hideKeyboard(activity);
            }
        });
        // Inflating with attachToRoot true adds the layout to the container and returns the
        // container itself, so later lookups on contentView search the whole drawer.
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.content_navigation_drawer_substance, container, true);
        SubstanceDrawerUserProfileView userProfileView = contentView.findViewById(R.id.user_profile);
        // The profile header is only shown and made clickable when a menu config allows a
        // profile.
        if (controller.menuConfigStorage().menuConfig() != null
                && controller.menuConfigStorage().menuConfig().isProfileAvailable()) {
            userProfileView.setVisibility(View.VISIBLE);
            userProfileView.setMenuController(controller);
            // The account item id is looked up on each click rather than once, so the runnable
            // uses whatever the menu config holds at click time.
            userProfileView.setOnClickListener((v) ->
                    controller.getNavigationController().getDrawerRunnables(NavigationItem.MenuType.MY_ACCOUNT,
                            controller.menuConfigStorage().findNavigationItemId(NavigationItem.MenuType.MY_ACCOUNT),
                            true).run());
        }
        View logOutButton = container.findViewById(R.id.log_out_button);
        // This log-out view ends the session through LoggedUserSessionHelper with the controller's
        // account manager, and it is also the view handed to the drawer state.
        logOutButton.setOnClickListener((v) -> LoggedUserSessionHelper.logOutUser(controller.getAccountManager()));

        RecyclerView navigationRecycler = contentView.findViewById(R.id.navigation_recycler);
        navigationRecycler.setHasFixedSize(true);
        navigationRecycler.setLayoutManager(new LinearLayoutManager(activity));
        List<DrawerItem> drawerItemList = new ArrayList<>();

        List<NavigationItem> navigationItems = controller.menuConfigStorage().navigationItems();
        AbstractMenuTemplate menuTemplate = controller.getMenuTemplate();
        Integer[] icons = {
                menuTemplate.getDrawerFeedIcon(),
                menuTemplate.getDrawerShopIcon(),
                menuTemplate.getDrawerMyProfileIcon(),
                menuTemplate.getDrawerAboutIcon(),
                menuTemplate.getDrawerGalleryIcon(),
                menuTemplate.getDrawerChatIcon(),
                menuTemplate.getDrawerMySettingsIcon(),
                menuTemplate.getDrawerBookingIcon(),
                menuTemplate.getDrawerEventIcon(),
                menuTemplate.getDrawerTourIcon(),
                menuTemplate.getDrawerAddonIcon()
        };

        for (NavigationItem navigationItem : navigationItems) {
            // Settings and account are left out of the list because they have their own button and
            // profile header; all other items keep their stored order.
            if (navigationItem.getType() == NavigationItem.MenuType.MY_SETTINGS
                    || navigationItem.getType() == NavigationItem.MenuType.MY_ACCOUNT) {
                continue;
            }
            // The icon is chosen by type ordinal, so the icons array must list its entries in
            // MenuType declaration order. Each item also gets the unread counter read now and its
            // navigation runnable.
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
        ImageView drawerHideButton = container.findViewById(R.id.drawer_hide_icon);
        drawerHideButton.setOnClickListener((v) -> drawer.closeDrawer(GravityCompat.START));
        // The settings button is looked up in the whole activity, not only in the drawer
        // container.
        FrameLayout settingsButton = activity.findViewById(R.id.settings_button);
        Integer settingsId = controller.menuConfigStorage().findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS);
        // With no settings entry in the menu config, the id is -1 and the button is hidden.
        if (settingsId == -1) {
            settingsButton.setVisibility(View.GONE);
        } else {
            settingsButton.setOnClickListener((v) -> {
                Timber.d("onSettingsClick");
                controller.getNavigationController().getDrawerRunnables(NavigationItem.MenuType.MY_SETTINGS, settingsId, true).run();
            });
        }
        FrameLayout logoutButton = activity.findViewById(R.id.log_out_button);
        // Logout closes the start drawer, logs out, then goes to the home page, in that order.
        logoutButton.setOnClickListener((v) -> {
            Timber.d("onLogoutClick");
            drawer.closeDrawer(GravityCompat.START);
            controller.getNavigationController().goLogOut();
            controller.getNavigationController().goHomePage();
        });
        // refreshUserProfile runs once here so the caller receives a state that has already been
        // refreshed.
        BaseNavigationDrawerState drawerState = new SubstanceNavigationDrawerState(drawerAdapter, userProfileView, logOutButton, controller);
        drawerState.refreshUserProfile();
        return drawerState;
    }
}
