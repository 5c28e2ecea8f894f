/*
 * Manages fragment navigation for a menu activity whose menu is a SlidingRootNav. The DrawerLayout
 * is still passed to the base class. Each navigation call skips the work if a fragment with the
 * same tag is already visible, otherwise it runs the base class's execute methods, and in both
 * cases it closes the sliding menu. Back handling is ordered: the open menu first, then the base
 * class, then the back stack, which is popped only while the activity is resumed.
 */
package com.ralvevex.app7548.activity.menu.navigationcontroller

import android.arch.lifecycle.Lifecycle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.app7548.fragment.addon.BaseAddonFragment
import com.yarolegovich.slidingrootnav.SlidingRootNav

import timber.log.Timber

/**
 * All menu opening and closing in this class goes through mSlidingRoot rather than the drawer.
 */
class SlidingNavigationControllerImpl(activity: MenuActivity,
                                      drawer: DrawerLayout,
                                      private val mSlidingRoot: SlidingRootNav) : BaseNavigationController(activity, drawer) {

    /**
     * Drops any earlier controller and builds a SlidingActionBarController. Besides the drawer,
     * toolbar and menu template, it also receives the sliding root.
     */
    override fun initActionBar(toolbar: Toolbar) {
        actionBarController?.let {
            actionBarController = null
        }
        actionBarController = SlidingActionBarController(
                activity,
                drawer,
                mSlidingRoot,
                toolbar,
                menuController.getMenuTemplate(),
                this)
    }

    override fun onBackPressed(): Boolean {
        if (mSlidingRoot.isMenuOpened) {
            mSlidingRoot.closeMenu()
            return true
        }

        if (super.onBackPressed()) {
            return true
        }

        // The RESUMED check keeps popBackStack from running after the activity's state may have
        // been saved, when the support FragmentManager rejects such operations. In that case the
        // press is reported as unhandled.
        if (fragmentManager.backStackEntryCount != 0
                && activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            fragmentManager.popBackStack()
            return true
        }

        return false
    }

    override fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            // Deferred: the replacement is parked in pendingFragmentRunnable and the sliding menu
            // is closed. checkIfExist is passed as addToBackStack, so it is true here.
            pendingFragmentRunnable = Runnable { replaceFragment(fragment, true, tag, addToBackStack) }
            mSlidingRoot.closeMenu()
        } else {
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    override fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfExist: Boolean) {
        val existing = fragmentManager.findFragmentByTag(tag)
        // Skips only a visible fragment with this tag that is not a BaseAddonFragment, and only
        // when checkIfExist is true.
        if (existing != null && existing !is BaseAddonFragment && existing.isVisible && checkIfExist) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            mSlidingRoot.closeMenu()
            return
        }

        executeReplaceFragment(fragment, addToBackStack, tag)
        mSlidingRoot.closeMenu()
    }

    override fun addFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        val existing = fragmentManager.findFragmentByTag(tag)
        // Any visible fragment with the tag blocks the add, with no add-on exemption.
        if (existing != null && existing.isVisible) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            mSlidingRoot.closeMenu()
            return
        }

        executeAddFragment(fragment, addToBackStack, tag)
        mSlidingRoot.closeMenu()
    }

    override fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View, transitionName: String) {
        val existing = fragmentManager.findFragmentByTag(tag)
        if (existing != null && existing.isVisible) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            mSlidingRoot.closeMenu()
            return
        }

        // Here the menu is closed only on the skip path above.
        executeReplaceFragmentWithTransition(fragment, tag, sharedView, transitionName)
    }
}
