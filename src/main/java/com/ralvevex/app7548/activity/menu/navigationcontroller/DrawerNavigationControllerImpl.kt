/*
 * Manages fragment navigation for a menu activity whose side menu is a DrawerLayout. Each
 * navigation call first looks up a fragment by tag and, if one is already visible, only closes the
 * drawer. Otherwise it hands the work to the base class's execute methods and closes the drawer
 * afterwards. Back presses are handled in a fixed order: the open drawer first, then the base
 * class, then the fragment back stack.
 */
package com.ralvevex.app7548.activity.menu.navigationcontroller

import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.app7548.fragment.addon.BaseAddonFragment

import timber.log.Timber

class DrawerNavigationControllerImpl(activity: MenuActivity, drawer: DrawerLayout) : BaseNavigationController(activity, drawer) {

    /**
     * Clears any earlier action bar controller, then builds a new one. It is tied to this drawer,
     * the toolbar, the menu template and this controller, so calling it again simply replaces the
     * previous one.
     */
    override fun initActionBar(toolbar: Toolbar) {
        actionBarController?.let {
            actionBarController = null
        }
        actionBarController = DrawerActionBarController(activity, drawer, toolbar, menuController.getMenuTemplate(), this)
    }

    /**
     * A true result means the press was handled here. False means nothing was handled, so the
     * caller can fall back to its default behaviour.
     */
    override fun onBackPressed(): Boolean {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return true
        }

        if (super.onBackPressed()) {
            return true
        }

        if (fragmentManager.backStackEntryCount != 0) {
            fragmentManager.popBackStack()
            return true
        }

        return false
    }

    override fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            // The replacement is not run here. It is stored in pendingFragmentRunnable and the
            // drawer is then closed. The stored call passes addToBackStack as checkIfExist, so it
            // is true in this branch.
            pendingFragmentRunnable = Runnable { replaceFragment(fragment, true, tag, addToBackStack) }
            drawer.closeDrawers()
        } else {
            // This branch replaces the fragment at once with checkIfExist set to false. A visible
            // fragment with the same tag is therefore replaced rather than skipped.
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    override fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfExist: Boolean) {
        val existing = fragmentManager.findFragmentByTag(tag)
        // The skip needs all four conditions: a fragment with this tag exists, it is not a
        // BaseAddonFragment, it is visible, and checkIfExist is true. Add-on fragments are always
        // replaced.
        if (existing != null && existing !is BaseAddonFragment && existing.isVisible && checkIfExist) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            drawer.closeDrawers()
            return
        }

        executeReplaceFragment(fragment, addToBackStack, tag)
        drawer.closeDrawers()
    }

    override fun addFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        val existing = fragmentManager.findFragmentByTag(tag)
        // Unlike replaceFragment, there is no add-on exemption and no flag. Any visible fragment
        // with the tag blocks the add.
        if (existing != null && existing.isVisible) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            drawer.closeDrawers()
            return
        }

        executeAddFragment(fragment, addToBackStack, tag)
        drawer.closeDrawers()
    }

    override fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View, transitionName: String) {
        val existing = fragmentManager.findFragmentByTag(tag)
        if (existing != null && existing.isVisible) {
            Timber.d("executeReplaceFragment, skip $tag is currently on the screen")
            drawer.closeDrawers()
            return
        }

        // Only the skip branch above closes the drawer in this method.
        executeReplaceFragmentWithTransition(fragment, tag, sharedView, transitionName)
    }
}
