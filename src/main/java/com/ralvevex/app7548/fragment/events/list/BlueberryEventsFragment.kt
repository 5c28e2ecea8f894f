/*
 * Provides the Blueberry-styled events list by filling in hooks of BaseEventsFragment. It picks
 * the layout, styles the toolbar and status bar once the base view setup has run, writes titles
 * straight to the toolbar, adds vertical spacing between rows, and builds a BlueberryEventAdapter
 * wired to the four click listeners it is given.
 */
package com.ralvevex.app7548.fragment.events.list

import android.os.Bundle
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7548.recycler.adapter.event.list.BlueberryEventAdapter
import com.ralvevex.app7548.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

class BlueberryEventsFragment : BaseEventsFragment() {

    /**
     * Looked up by id through the view delegate in this fragment's own layout, which is why
     * getLayoutRes must return a layout containing status_bar.
     */
    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base onViewCreated, so the inherited toolbar and menuController are used
        // only after the base setup.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initRecycler() {
        super.initRecycler()
        // The base recycler setup runs first, and the spacing decoration is then added on top of
        // it.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(context))
    }

    override fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
            : BlueberryEventAdapter {
        // The listeners are passed through unchanged and in the same order.
        return BlueberryEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
                onEventAttendItemClickListener, onEventLocationClickListener)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_events_blueberry

    companion object {

        /**
         * Built from the fully qualified class name, so it never equals
         * SubstanceEventsFragment.TAG.
         */
        val TAG: String = BlueberryEventsFragment::class.java.name

        fun newInstance(): BlueberryEventsFragment = BlueberryEventsFragment()
    }
}
