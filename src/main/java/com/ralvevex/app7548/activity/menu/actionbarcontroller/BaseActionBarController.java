/*
 * Switches the toolbar between a menu-button mode and a back-arrow mode through a shared
 * ActionBarDrawerToggle. Subclasses must create mDrawerToggle in their constructors, because
 * turnOn and turnOff use it without a null check.
 */
package com.ralvevex.app7548.activity.menu.actionbarcontroller;

import android.support.annotation.CallSuper;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMenuTemplate;

public class BaseActionBarController {

    protected final AppCompatActivity mActivity;
    protected final Toolbar mToolbar;
    protected final AbstractMenuTemplate mTemplate;
    protected ActionBarDrawerToggle mDrawerToggle;

    BaseActionBarController(AppCompatActivity activity, Toolbar toolbar, AbstractMenuTemplate template) {
        mActivity = activity;
        mToolbar = toolbar;
        mTemplate = template;
    }

    /**
     * Overrides must call this so the drawer indicator and up arrow stay consistent before they
     * add their own locking and click handling.
     */
    @CallSuper
    public void turnOn() {
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mDrawerToggle.syncState();

        // A zero icon id means the template has no custom icon, so the toggle's own indicator is
        // kept.
        int drawerIcon = mTemplate.drawerIconId();
        if (drawerIcon != 0) {
            mToolbar.setNavigationIcon(drawerIcon);
        }        
    }

    @CallSuper
    public void turnOff() {
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState redraws the toolbar icon so the change to the indicator shows at once.
        mDrawerToggle.syncState();
    }

    public interface OnMenuClosedListener {
        void onMenuClosed();
    }
}
