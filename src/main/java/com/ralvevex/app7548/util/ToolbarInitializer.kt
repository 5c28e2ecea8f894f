/*
 * Styles the app's toolbar variants from a MenuController. Each initializer colors its container
 * with the brand color, or with the brand gradient for the substance layout. Each one also calls
 * initActionBar, which makes the toolbar the activity's support action bar and then hands it to
 * the controller.
 */
package com.ralvevex.app7548.util

import android.graphics.Color
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View) {
    val brandColor = menuController.getBrandColor()

    toolbar.setBackgroundColor(brandColor)
    toolbar.setTitleTextColor(Color.WHITE)
    // The essential style puts a white title and a white back arrow over the brand-colored
    // background, while the violet variant below leaves the title and icon untouched.
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white)

    statusBar.setBackgroundColor(brandColor)

    initActionBar(menuController, toolbar)
}

fun initCollapsingToolbar(menuController: MenuController, collapsingToolbar: CollapsingToolbarLayout, toolbar: Toolbar) {
    val brandColor = menuController.getBrandColor()

    initActionBar(menuController, toolbar)
    // With its own title disabled, the collapsing layout leaves the title to the toolbar. Both
    // scrims use the brand color so that the collapsed bar and the status bar match it.
    collapsingToolbar.setTitleEnabled(false)
    collapsingToolbar.setContentScrimColor(brandColor)
    collapsingToolbar.setStatusBarScrimColor(brandColor)
    colorizeToolbar(toolbar, Color.WHITE)
}

fun initSubstanceToolbar(menuController: MenuController, substanceToolbar: SubstanceToolbarLayout,
                         toolbar: Toolbar) {
    initActionBar(menuController, toolbar)
    substanceToolbar.setBackgroundGradient(menuController.getBrandGradient())
}

fun initVioletToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View) {
    val brandColor = menuController.getBrandColor()

    toolbar.setBackgroundColor(brandColor)
    statusBar.setBackgroundColor(brandColor)

    initActionBar(menuController, toolbar)
}

fun initActionBar(menuController: MenuController, toolbar: Toolbar) {
    menuController.getActivity().setSupportActionBar(toolbar)
    menuController.initActionBar(toolbar)
}
