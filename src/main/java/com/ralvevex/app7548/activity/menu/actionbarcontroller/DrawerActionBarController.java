/*
 * Drives a standard DrawerLayout menu from the toolbar. The toggle hides the soft keyboard and
 * posts a DrawerOpenedEvent on the default EventBus whenever the drawer opens, and calls the given
 * listener when it closes. turnOn unlocks the drawer so the toolbar button and swipes open it;
 * turnOff locks it closed and turns the toolbar button into a back button that pops the fragment
 * back stack.
 */
package com.ralvevex.app7548.activity.menu.actionbarcontroller;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.eventbus.DrawerOpenedEvent;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app7548.util.SoftKeyboardUtilsKt;

import org.greenrobot.eventbus.EventBus;

public class DrawerActionBarController extends BaseActionBarController implements View.OnClickListener {

    private final DrawerLayout mDrawer;

    public DrawerActionBarController(AppCompatActivity activity, DrawerLayout drawer, Toolbar toolbar, AbstractMenuTemplate template, OnMenuClosedListener listener) {
        super(activity, toolbar, template);
        mDrawer = drawer;

        mDrawerToggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                SoftKeyboardUtilsKt.hideKeyboard(activity);
                EventBus.getDefault().post(new DrawerOpenedEvent());
            }
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                listener.onMenuClosed();
            }
        };
        // The toggle must be registered as a drawer listener, or its open and close callbacks and
        // the icon animation would never run.
        drawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    @Override
    public void turnOn() {
        super.turnOn();
        // Clearing the custom listener lets the toggle handle the toolbar button itself, which
        // opens the drawer.
        mDrawerToggle.setToolbarNavigationClickListener(null);
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void turnOff() {
        super.turnOff();
        // With the drawer indicator off, the toggle passes toolbar clicks to this listener, so the
        // button acts as back.
        mDrawerToggle.setToolbarNavigationClickListener(this);
        // Locking it closed stops an edge swipe from opening the menu while the back arrow is
        // shown.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onClick(View view) {
        mActivity.getSupportFragmentManager().popBackStack();
    }
}
