/*
 * Drives a SlidingRootNav menu while still using an ActionBarDrawerToggle for the toolbar icon and
 * up-arrow state. Drags on the sliding layout hide the soft keyboard at the start and, at the end,
 * post a DrawerOpenedEvent if the menu is open or notify the close listener if it is closed.
 * turnOn unlocks the menu and makes the toolbar button open it; turnOff locks it and makes the
 * button pop the fragment back stack.
 */
package com.ralvevex.app7548.activity.menu.actionbarcontroller;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.eventbus.DrawerOpenedEvent;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app7548.util.SoftKeyboardUtilsKt;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import org.greenrobot.eventbus.EventBus;

public class SlidingActionBarController extends BaseActionBarController {

    private final SlidingRootNav mSlidingRoot;

    public SlidingActionBarController(AppCompatActivity activity, DrawerLayout drawer, SlidingRootNav slidingRoot, Toolbar toolbar, AbstractMenuTemplate template, OnMenuClosedListener listener) {
        super(activity, toolbar, template);

        // The toggle is not added as a drawer listener here; it only manages the toolbar icon, and
        // opening and closing go through the sliding root.
        mDrawerToggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER);
        mDrawerToggle.syncState();

        mSlidingRoot = slidingRoot;
        mSlidingRoot.getLayout().addDragStateListener(new DragStateListener() {
            @Override
            public void onDragStart() {
                SoftKeyboardUtilsKt.hideKeyboard(activity);
            }
            @Override
            public void onDragEnd(boolean isMenuOpened) {
                // The menu's state is read back instead of using isMenuOpened, and the two checks
                // are separate, so a drag that ends between the two states fires neither callback.
                if (mSlidingRoot.isMenuOpened()) {
                    EventBus.getDefault().post(new DrawerOpenedEvent());
                }
                if (mSlidingRoot.isMenuClosed()) {
                    listener.onMenuClosed();
                }
            }
        });
    }

    @Override
    public void turnOn() {
        super.turnOn();
        mSlidingRoot.setMenuLocked(false);
        // The listener is set after super.turnOn so it replaces the toolbar click handling; a tap
        // while the menu is already open does nothing.
        mToolbar.setNavigationOnClickListener(view -> {
            if (mSlidingRoot.isMenuClosed()) {
                mSlidingRoot.openMenu();
            }
        });
    }

    @Override
    public void turnOff() {
        super.turnOff();
        // Locking stops the menu from being dragged open while the toolbar shows the back arrow.
        mSlidingRoot.setMenuLocked(true);
        mToolbar.setNavigationOnClickListener(view -> mActivity.getSupportFragmentManager().popBackStack());
    }
}
