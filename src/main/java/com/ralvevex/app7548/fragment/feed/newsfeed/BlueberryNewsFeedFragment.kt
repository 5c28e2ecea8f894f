/*
 * Shows the news feed in the Blueberry style by filling in BaseNewsFeedFragment's layout, menu,
 * toolbar-title and list-decoration hooks. After the base view setup, it styles the toolbar and
 * status bar through menuController. It shows a floating new-post button only when the presenter
 * allows posting, and tints that button with the brand color. A click on the button opens the
 * navigation controller's new-post screen.
 */
package com.ralvevex.app7548.fragment.feed.newsfeed

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {

    private val statusBar by view<View>(R.id.blueberry_status_bar)
    private val newPostButton by view<View>(R.id.newPostButton)

    @MenuRes override val menuResource = R.menu.menu_blueberry_cart
    @LayoutRes override fun getLayoutResId() = R.layout.fragment_news_feed_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        // The click listener below is attached in every case, but a hidden button cannot be
        // tapped, so the tint is applied only when posting is allowed.
        newPostButton.setVisible(presenter.canUserPostFeed())
        if (presenter.canUserPostFeed()) {
            newPostButton.colorizeBackgroundShape(menuController.getBrandColor())
        }
        newPostButton.setOnClickListener(this::onNewPostClicked)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        return VerticalSpaceItemDecoration(context)
    }

    private fun onNewPostClicked(view: View) {
        Timber.v(TAG, "onNewPostClicked")

        menuController.getNavigationController().goNewPost()
    }

    companion object {

        val TAG = BlueberryNewsFeedFragment::class.java.simpleName!!

        /**
         * Creates the fragment with no arguments bundle.
         */
        @JvmStatic
        fun newInstance(): BlueberryNewsFeedFragment {
            return BlueberryNewsFeedFragment()
        }
    }
}
