/*
 * Shows the news feed in the Substance style. A SubstanceToolbarLayout carries the title, and the
 * list gets a white background with drawable line dividers. Posting is offered as a toolbar menu
 * item rather than a button. Each time the options menu is prepared, that item's visibility is set
 * from the stored app settings. Selecting the item opens the new-post screen through the
 * navigation controller, and then the base class handles the item as usual.
 */
package com.ralvevex.app7548.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v7.widget.DividerItemDecoration
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substanceToolbar)

    @LayoutRes override fun getLayoutResId() = R.layout.fragment_news_feed_substance
    @MenuRes override val menuResource = R.menu.menu_feed_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun itemDecoration(): DividerItemDecoration {
        // Both context!! calls throw when the fragment has no context, so this hook only works
        // while the fragment is attached.
        return DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL).apply {
            setDrawable(context!!.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider))
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Relies on menuResource containing menu_item_add_feed, and the visibility is re-read from
        // settings on every prepare, so a settings change appears the next time the menu is
        // prepared.
        val menuItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(menuItem)
    }

    private fun hidePostFeedIfNeed(menuItem: MenuItem) {
        menuItem.setVisible(menuController.appConfigStorage().appSettings().canUserPostFeed())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.v(TAG, "onNewPostClicked")

            menuController.getNavigationController().goNewPost()
        }
        // The returned flag always comes from the base class, even after navigating for the
        // add-feed item.
        return super.onOptionsItemSelected(item)
    }

    companion object {

        val TAG = SubstanceNewsFeedFragment::class.java.simpleName!!

        @JvmStatic
        fun newInstance(): SubstanceNewsFeedFragment {
            return SubstanceNewsFeedFragment()
        }
    }
}
