/*
 * Booking category base for the essential style. After the shared setup, it configures the toolbar
 * and status bar and writes titles straight to the Toolbar, leaving getLayoutRes to subclasses.
 */
package com.ralvevex.app7548.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment : BaseBookingCategoryFragment() {

    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super, so the list and the first request are already set up.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
