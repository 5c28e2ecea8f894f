/*
 * Hosts the main navigation screen. It picks one of three drawer styles from the menu config,
 * opens the first navigation item on a fresh start, routes notification intents, and relays
 * app-wide EventBus events to the navigation controller and drawer state. Both of those objects
 * are created together in initDrawer and are used by most later callbacks, so onCreate must reach
 * initDrawer first. An invalid app config instead redirects to the splash screen and finishes.
 * EventBus registration spans onStart to onStop, and the cart is saved on state save and restored
 * on create through the presenter.
 */
package com.ralvevex.app7548.activity.menu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.BlockScreenActivity;
import com.ralvevex.app7548.activity.base.BasePresenterActivity;
import com.ralvevex.app7548.activity.menu.drawerinitializer.BaseNavigationDrawerState;
import com.ralvevex.app7548.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer;
import com.ralvevex.app7548.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer;
import com.ralvevex.app7548.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer;
import com.ralvevex.app7548.activity.menu.navigationcontroller.BaseNavigationController;
import com.ralvevex.app7548.activity.menu.navigationcontroller.DrawerNavigationControllerImpl;
import com.ralvevex.app7548.activity.menu.navigationcontroller.SlidingNavigationControllerImpl;
import com.ralvevex.app7548.activity.splash.SplashActivity;
import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.component.stat.UnreadMessagesConfig;
import com.ralvevex.app7548.model.eventbus.ShowBlockScreenEvent;
import com.ralvevex.app7548.model.eventbus.UnauthorizedReceivedEvent;
import com.ralvevex.app7548.model.eventbus.chat.ChatMessageReceivedEvent;
import com.ralvevex.app7548.model.eventbus.chat.ChatOpenedEvent;
import com.ralvevex.app7548.model.eventbus.chat.UpdateMenuAdapterEvent;
import com.ralvevex.app7548.model.eventbus.profile.ProfileEditEvent;
import com.ralvevex.app7548.model.eventbus.profile.UserLoggedInEvent;
import com.ralvevex.app7548.model.eventbus.profile.UserLoggedOutEvent;
import com.ralvevex.app7548.model.settings.Currency;
import com.ralvevex.app7548.model.settings.NavigationItem;
import com.ralvevex.app7548.model.settings.ShareConfig;
import com.ralvevex.app7548.model.settings.menu.MenuConfig;
import com.ralvevex.app7548.push.PushServiceStarter;
import com.ralvevex.app7548.service.ChatService;
import com.ralvevex.app7548.util.SoftKeyboardUtilsKt;
import com.ralvevex.app7548.util.permission.PermissionHelper;
import com.ralvevex.app7548.util.popup.PopupService;
import com.ralvevex.app7548.view.dialog.ShareDialogHelper;
import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MenuActivity extends BasePresenterActivity implements MenuContract.View {

    /**
     * Fallback share link used when the app settings carry no share config.
     */
    public static final String EMPTY_STRING = "";

    @BindView(R.id.menu_activity_root)
    DrawerLayout mDrawer;
    @BindView(R.id.drawer_container)
    LinearLayout mDrawerContainer;
    @BindView(R.id.fragment_container)
    View mFragmentContainer;

    private PopupService mPopupService;
    /**
     * Set in initDrawer according to the menu type; handles back presses, notification intents,
     * chat events and the action bar.
     */
    private BaseNavigationController mNavigationController;
    /**
     * Drawer UI state created alongside the navigation controller. It is refreshed on login,
     * logout and profile edits, and on unread counter updates.
     */
    private BaseNavigationDrawerState mDrawerState;
    private MenuContract.Presenter mPresenter;
    /**
     * Holds the helper of the latest permission request until its result arrives, then is cleared
     * so the result is delivered once.
     */
    private PermissionHelper mPermissionHelper;

    public static void start(Context context) {
        Intent intent = new Intent(context, MenuActivity.class);
        context.startActivity(intent);
    }

    public static Bundle createNotificationExtras(int itemType, String categoryId, String productId) {
        return BaseNavigationController.Companion.createNotificationExtras(itemType, categoryId, productId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.d("onCreate");

        mPresenter = new MenuPresenter(this);
        // The locale is applied before the layout is inflated by setContentView.
        mPresenter.setAppLocale(getBaseContext());

        setContentView(R.layout.activity_menu);
        ButterKnife.bind(this);

        initViewDirection();
        // An invalid app config sends the user back to the splash screen. The early return skips
        // drawer setup and everything else below in onCreate.
        if (!appConfigStorage().isValid()) {
            SplashActivity.start(this);
            finish();
            return;
        }

        SoftKeyboardUtilsKt.setInputHiddenAdjPan(this);
        initDrawer();

        // Only on a fresh start is the first navigation item opened, a notification intent handled
        // and popup triggers checked; after recreation the restored fragments are left in place.
        // The navigation item list must not be empty, since item 0 is read.
        if (savedInstanceState == null) {
            Timber.d("onCreate, first time");
            final List<NavigationItem> items = menuConfigStorage().navigationItems();
            mNavigationController.getDrawerRunnables(items.get(0).getType(), items.get(0).getItemId(), false).run();
            mNavigationController.handleNotificationIntent(getIntent());
            getPopupService().checkAnyTrigger();
        } else {
            Timber.d("onCreate, activity recreated");
        }

        mPresenter.restoreCart();
        initTask();
        onRegisterDeviceToken();
    }

    /**
     * From API 26 the window direction follows the default locale: right-to-left for Arabic (ar)
     * and Hebrew under its legacy code iw, left-to-right otherwise. On older versions the
     * direction is left unchanged.
     */
    private void initViewDirection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String lang = Locale.getDefault().getLanguage();
            getWindow().getDecorView().setLayoutDirection(lang.equalsIgnoreCase("ar") || lang.equalsIgnoreCase("iw") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Created lazily on first request and cached, so every caller shares one PopupService bound to
     * this activity.
     */
    @Override
    public PopupService getPopupService() {
        if (mPopupService == null) {
            mPopupService = new PopupService(this, this);
        }
        return mPopupService;
    }

    /**
     * A missing menu config falls back to the substance drawer. Each branch sets both
     * mNavigationController and mDrawerState.
     */
    private void initDrawer() {
        final MenuConfig config = menuConfigStorage().menuConfig();
        if (config == null) {
            initSubstanceMenu();
        } else {
            switch (config.getMenuType()) {
                case ESSENTIAL:
                    initEssentialMenu();
                    break;
                case SUBSTANCE:
                    initSubstanceMenu();
                    break;
                case VIOLET_DREAMS:
                    initVioletMenu();
            }
        }
    }

    private void initEssentialMenu() {
        // The essential menu uses SlidingRootNav instead of the DrawerLayout: the menu layout is
        // injected around the content, and the content cannot be clicked while the menu is open.
        // The menu slides from the side given by the layout direction.
        final SlidingRootNav navController = new SlidingRootNavBuilder(this)
                .withMenuLayout(R.layout.content_navigation_drawer_blueberry)
                .withContentClickableWhenMenuOpened(false)
                .withGravity(getMenuSlidingGravity())
                .inject();

        mNavigationController = new SlidingNavigationControllerImpl(this, mDrawer, navController);
        mDrawerState = BlueberryNavigationDrawerInitializer.init(this, mDrawer, navController);
    }

    private void initSubstanceMenu() {
        mNavigationController = new DrawerNavigationControllerImpl(this, mDrawer);
        mDrawerState = SubstanceNavigationDrawerInitializer.init(this, mDrawer, mDrawerContainer, mFragmentContainer);
    }

    private void initVioletMenu() {
        mNavigationController = new DrawerNavigationControllerImpl(this, mDrawer);
        final VioletNavigationDrawerInitializer initializer = new VioletNavigationDrawerInitializer(this, mDrawer, mDrawerContainer, mFragmentContainer);
        mDrawerState = initializer.prepareState();
    }

    // Menu slides in from the right for RTL layouts
    private SlideGravity getMenuSlidingGravity() {
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return SlideGravity.RIGHT;
        }
        return SlideGravity.LEFT;
    }

    @Override
    public void initActionBar(Toolbar toolbar) {
        mNavigationController.initActionBar(toolbar);
    }

    /**
     * From API 21 the recent-apps entry takes the brand color, with a null label and icon.
     */
    private void initTask() {
        Timber.d("initTask");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription;
            taskDescription = new ActivityManager.TaskDescription(null, null, getBrandColor());
            setTaskDescription(taskDescription);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // called when user click push notification and we have menu activity instance
        mNavigationController.handleNotificationIntent(intent);
    }

    /**
     * Starts the push service and tries to open the chat connection. It is called at the end of
     * onCreate and is also reachable through MenuController.
     */
    @Override
    public void onRegisterDeviceToken() {
        Timber.d("onRegisterDeviceToken");
        PushServiceStarter.create().start(this);
        ChatService.tryConnect(this);
    }

    /**
     * Reverses onRegisterDeviceToken: the presenter requests token unregistration and the chat
     * connection is closed.
     */
    @Override
    public void onUnregisterDeviceToken() {
        Timber.d("onUnregisterDeviceToken");
        mPresenter.requestUnregisterDeviceToken(this);
        ChatService.disconnect(this);
    }

    /**
     * Saves the cart whenever instance state is saved; it pairs with restoreCart in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.d("onSaveInstanceState");
        mPresenter.storeCart();
    }

    /**
     * EventBus registration covers only the started period, so events posted while stopped do not
     * reach this activity. Each onStart needs the matching unregister in onStop, because EventBus
     * rejects registering the same subscriber twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("onStart");
        ChatService.tryConnect(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Each resume rechecks the login popup, which waits a further 20 s before showing. It also
     * rechecks the share dialog and refreshes the menu state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume");
        LoginPopupHelper.showLoginDialogIfNecessary(getAccountManager(), getLoginPopupConfig(), this, this);
        attemptShowShareDialog();
        mNavigationController.updateMenuState();
    }

    /**
     * Acts only when no account is stored; if an account still exists the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnauthorizedReceived(UnauthorizedReceivedEvent event) {
        Timber.d("onUnauthorizedReceived");
        if (!getAccountManager().isAccountExist()) {
            ChatService.disconnect(this);
            mNavigationController.onUnauthorizedReceived();
        }
    }

    /**
     * Copies the current unread chat count from the stored config into the chat menu item's
     * counter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMenuAdapterEvent(UpdateMenuAdapterEvent event) {
        final UnreadMessagesConfig unreadMessagesConfig = getUnreadMessagesConfig();
        mDrawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadMessagesConfig.getUnreadCounter());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatReceivedEvent(ChatMessageReceivedEvent event) {
        mNavigationController.onChatMessageReceived();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatOpenedEvent(ChatOpenedEvent event) {
        mNavigationController.onChatRoomOpened(event.getConversationId());
    }

    /**
     * finish() only schedules closing, so this activity is still a usable context for starting the
     * block screen right after.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBlockScreenReceived(ShowBlockScreenEvent event) {
        Timber.d("onShowBlockScreenReceived");
        finish();
        BlockScreenActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoggedInReceived(UserLoggedInEvent event) {
        mDrawerState.refreshUserProfile();
    }

    /**
     * For a private app, logout also leaves the menu for the private login screen; otherwise only
     * the drawer profile refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoggedOutReceived(UserLoggedOutEvent event) {
        mDrawerState.refreshUserProfile();
        if (appConfigStorage().isPrivateApp()) {
            getPrivateLoginTemplate().startPrivateLoginActivity(this);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileEditReceived(ProfileEditEvent event) {
        mDrawerState.refreshUserProfile();
    }

    /**
     * Shows the share dialog only if the user has not shared yet and the share session has
     * expired. A missing share config leaves the app link empty.
     */
    private void attemptShowShareDialog() {
        Timber.d("attemptShowShareDialog");
        if (!getMarketingPopupConfig().isShared() && getMarketingPopupConfig().isSessionForShareExpired()) {
            String appUrl = EMPTY_STRING;
            ShareConfig shareConfig = appConfigStorage().appSettings().getShareConfig();
            if (shareConfig != null) {
                appUrl = shareConfig.getApp();
            }
            new ShareDialogHelper(this, getMarketingPopupConfig(), getBrandColor(), appUrl).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause");
        SoftKeyboardUtilsKt.hideKeyboard(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.d("onStop");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
        mPresenter.onDestroy();
    }

    /**
     * The navigation controller handles back first; the default back behavior runs only when it
     * returns false.
     */
    @Override
    public void onBackPressed() {
        Timber.d("onBackPressed");
        if (!mNavigationController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Forwards the result to the helper from the last requestPermission call, then drops it so a
     * later unrelated result is not routed to it. If a newer request replaced the helper before
     * this result arrived, only the newer helper receives it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
            mPermissionHelper = null;
        }
    }

    @Override
    public NavigationController getNavigationController() {
        return mNavigationController;
    }

    @Override
    public void requestPermission(PermissionHelper helper) {
        mPermissionHelper = helper;
        mPermissionHelper.attemptRequestPermissions(this);
    }

    /**
     * Returns the saved currency only if its id matches one of the configured currencies,
     * otherwise the first configured one. Example: configured ids 1 and 3 with saved id 2 returns
     * currency 1. An empty currency list makes get(0) throw.
     */
    @Override
    public Currency currentCurrency() {
        List<Currency> currencies = appConfigStorage().availableCurrencies();
        Currency currencyFromPreference = getCurrency();
        boolean isExist = false;
        for (Currency currency : currencies) {
            if (currency.id() == currencyFromPreference.id()) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            return currencyFromPreference;
        } else {
            return currencies.get(0);
        }
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }
}
