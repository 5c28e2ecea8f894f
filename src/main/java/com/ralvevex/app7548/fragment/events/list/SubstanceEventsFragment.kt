/*
 * Provides the Substance-styled events list by filling in hooks of BaseEventsFragment. It inflates
 * its own layout, sets up a SubstanceToolbarLayout together with the inherited toolbar after the
 * base view setup, and routes titles to the Substance toolbar rather than the plain one. Rows are
 * separated by vertical divider lines, and a SubstanceEventAdapter is built from the four click
 * listeners passed in.
 */
package com.ralvevex.app7548.fragment.events.list

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7548.recycler.adapter.event.list.SubstanceEventAdapter
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

class SubstanceEventsFragment : BaseEventsFragment() {

    /**
     * Public, unlike the Blueberry status bar, and found by id in fragment_events_substance.
     */
    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base onViewCreated, so the inherited toolbar and menuController are used
        // only after the base setup.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the Substance layout, not the plain toolbar, unlike the Blueberry
        // variant.
        substanceToolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // Adds a divider line between rows after the base recycler setup.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    override fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
            : SubstanceEventAdapter {
        // The listeners are passed through unchanged and in the same order.
        return SubstanceEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
                onEventAttendItemClickListener, onEventLocationClickListener)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_events_substance

    companion object {

        /**
         * Built from the fully qualified class name, so it never equals
         * BlueberryEventsFragment.TAG.
         */
        val TAG: String = SubstanceEventsFragment::class.java.name

        fun newInstance(): SubstanceEventsFragment = SubstanceEventsFragment()
    }
}
