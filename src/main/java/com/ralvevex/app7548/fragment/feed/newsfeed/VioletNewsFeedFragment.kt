/*
 * Shows the news feed in the Violet style, using the shared toolbar and status-bar styling, a
 * white list background and a drawable line divider between items. Posting is offered as an
 * options menu item. Its visibility is refreshed from the stored app settings each time the menu
 * is prepared. Choosing the item opens the new-post screen and then defers to the base class for
 * the return value.
 */
package com.ralvevex.app7548.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {

    private val statusBar by view<View>(R.id.violet_status_bar)

    @LayoutRes override fun getLayoutResId() = R.layout.fragment_news_feed_violet
    @MenuRes override val menuResource = R.menu.menu_feed_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        // ContextCompat loads the divider drawable from resources, and context!! throws when the
        // fragment has no context.
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.divider_feed_violet)
        return LineDividerItemDecorator(drawable)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Runs after the base preparation and relies on menuResource containing
        // menu_item_add_feed.
        val menuItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(menuItem)
    }

    private fun hidePostFeedIfNeed(menuItem: MenuItem) {
        menuItem.setVisible(menuController.appConfigStorage().appSettings().canUserPostFeed())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.v(SubstanceNewsFeedFragment.TAG, "onNewPostClicked")

            menuController.getNavigationController().goNewPost()
        }
        // The add-feed item is not consumed here, so the base class decides the returned flag.
        return super.onOptionsItemSelected(item)
    }

    companion object {

        val TAG = VioletNewsFeedFragment::class.java.simpleName!!

        @JvmStatic
        fun newInstance(): VioletNewsFeedFragment {
            return VioletNewsFeedFragment()
        }
    }
}
